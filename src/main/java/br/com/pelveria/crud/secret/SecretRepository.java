/*
 * Repository contract for SecretEntity, with getInstance resolving the bean through CDI for
 * callers that cannot use injection.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.annotation.PelveRiaRepository;
import br.com.pelveria.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

@PelveRiaRepository
public interface SecretRepository extends
		CrudRepository<SecretEntity> {

	static SecretRepository getInstance() {
		return CDI.current().select(SecretRepository.class).get();
	}

}
