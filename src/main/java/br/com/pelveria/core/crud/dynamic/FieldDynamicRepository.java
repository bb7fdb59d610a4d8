/*
 * Holds the CRUD repository for FieldDynamicEntity. getInstance looks up the container-managed
 * implementation from the current CDI container.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface FieldDynamicRepository extends CrudRepository<FieldDynamicEntity> {
	
	static FieldDynamicRepository getInstance() {
		return CDI.current().select(FieldDynamicRepository.class).get();
	}

}
