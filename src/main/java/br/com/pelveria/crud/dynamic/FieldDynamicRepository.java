/*
 * Declares the CRUD repository for FieldDynamicEntity, with a static accessor that resolves it
 * from the running CDI container.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.annotation.PelveRiaRepository;
import br.com.pelveria.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

@PelveRiaRepository
public interface FieldDynamicRepository extends CrudRepository<FieldDynamicEntity> {

	public static FieldDynamicRepository getInstance() {
		return CDI.current().select(FieldDynamicRepository.class).get();
	}

}
