/*
 * Binds the generic CRUD data controller to dynamic value entities, with their service and
 * repository, and names valueDynamicList.jsf as the list page to return to.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.core.crud.dynamic.ValueDynamicRepository;
import br.com.pelveria.core.crud.dynamic.ValueDynamicService;
import br.com.pelveria.crud.controller.CrudDataController;

@PelveRiaViewScoped
public class ValueDynamicDataController extends CrudDataController<ValueDynamicEntity, ValueDynamicService, ValueDynamicRepository> {

    @Override
    public String getPageList() {
        return "valueDynamicList.jsf";
    }
}
