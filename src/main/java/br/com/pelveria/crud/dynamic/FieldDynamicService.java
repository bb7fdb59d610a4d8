/*
 * Provides the CRUD service for FieldDynamicEntity over FieldDynamicRepository, with a static
 * accessor for callers outside injection.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.annotation.PelveRiaService;
import br.com.pelveria.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@PelveRiaService
public class FieldDynamicService extends CrudService<FieldDynamicEntity, FieldDynamicRepository> {

	public static FieldDynamicService getInstance() {
		// Throws if the container has no single matching bean.
		return CDI.current().select(FieldDynamicService.class).get();
	}

}
