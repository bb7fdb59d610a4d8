/*
 * Repository contract for CommunicationEntity, implemented by CommunicationDao; getInstance
 * fetches the CDI-managed implementation for callers that are not injected.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaRepository;
import br.com.pelveria.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

@PelveRiaRepository
public interface CommunicationRepository extends CrudRepository<CommunicationEntity> {
  
  static public CommunicationRepository getInstance() {
    return CDI.current().select(CommunicationRepository.class).get();
  }

}
