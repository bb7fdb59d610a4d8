/*
 * Declares the CRUD repository for ValueDynamicEntity, with a static accessor that looks it up in
 * the current CDI container on each call.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.annotation.PelveRiaRepository;
import br.com.pelveria.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

@PelveRiaRepository
public interface ValueDynamicRepository extends CrudRepository<ValueDynamicEntity> {
	
  public static ValueDynamicRepository getInstance() {
    return (ValueDynamicRepository) CDI.current().select(ValueDynamicRepository.class).get();
  }

}
