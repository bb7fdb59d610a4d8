/*
 * Provides the CRUD service for ValueDynamicEntity and builds new values prefilled from the field
 * definition they belong to.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.annotation.PelveRiaService;
import br.com.pelveria.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

@PelveRiaService
public class ValueDynamicService extends CrudService<ValueDynamicEntity, ValueDynamicRepository> {

	public static ValueDynamicService getInstance() {
		return CDI.current().select(ValueDynamicService.class).get();
	}

	/**
	 * Método para criar e retornar uma instancia de ValueDynamicEntity
	 * já populado
	 * 
	 * @param fieldDynamic
	 * @return
	 */
	public ValueDynamicEntity createEntityFromFieldDynamic(FieldDynamicEntity fieldDynamic) {
		// The value and entityId stay unset here; both map to non-null columns, so the caller
		// fills them before saving.
		ValueDynamicEntity valueDynamic = this.createEntity();
	
		valueDynamic.setFieldDynamic(fieldDynamic);
		// A null fieldDynamic fails here with NullPointerException, after the null link has
		// already been set.
		valueDynamic.setPage(fieldDynamic.getPage());
		valueDynamic.setNameTable(fieldDynamic.getNameTable());
		valueDynamic.setNameEntity(fieldDynamic.getNameEntity());
		valueDynamic.setColumnName(fieldDynamic.getColumnName());
		valueDynamic.setLabel(fieldDynamic.getLabel());
		
		return valueDynamic;
	}

}
