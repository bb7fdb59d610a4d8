/*
 * CRUD service for ValueDynamicEntity, also reachable through a CDI lookup in getInstance. It
 * builds new value records from a field definition, copying the field's location and label so each
 * value stores them itself.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@PelveRiaService
public class ValueDynamicService extends CrudService<ValueDynamicEntity, ValueDynamicRepository> {

    public static ValueDynamicService getInstance() {
        CDI<Object> cdi = CDI.current();
        return cdi.select(ValueDynamicService.class).get();
    }

    /**
     * Starts from createEntity, links the field, then copies page, table, entity and column names
     * and label; value and binary content stay unset. A null field fails with NullPointerException
     * at the first getter.
     */
    public ValueDynamicEntity createEntityFromFieldDynamic(FieldDynamicEntity fieldDynamic) {
        ValueDynamicEntity value = this.createEntity();
        value.setFieldDynamic(fieldDynamic);
        value.setPage(fieldDynamic.getPage());
        value.setNameTable(fieldDynamic.getNameTable());
        value.setNameEntity(fieldDynamic.getNameEntity());
        value.setColumnName(fieldDynamic.getColumnName());
        value.setLabel(fieldDynamic.getLabel());

        return value;
    }

}
