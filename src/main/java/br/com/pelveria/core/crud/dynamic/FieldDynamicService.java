/*
 * Provides the CRUD service for FieldDynamicEntity on top of FieldDynamicRepository. getInstance
 * fetches the managed bean through CDI, so it works outside injection points but needs a running
 * container.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@PelveRiaService
public class FieldDynamicService extends CrudService<FieldDynamicEntity, FieldDynamicRepository> {

    public static FieldDynamicService getInstance() {
        return CDI.current().select(FieldDynamicService.class).get();
    }

}
