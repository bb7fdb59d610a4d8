/*
 * Binds the generic CRUD list controller to dynamic value entities, with their service and
 * repository, and names valueDynamicData.jsf as the page for viewing or editing one record.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.core.crud.dynamic.ValueDynamicRepository;
import br.com.pelveria.core.crud.dynamic.ValueDynamicService;
import br.com.pelveria.crud.controller.CrudListController;

@PelveRiaViewScoped
public class ValueDynamicListController extends CrudListController<ValueDynamicEntity, ValueDynamicService, ValueDynamicRepository> {

    @Override
    public String getPageData() {
        return "valueDynamicData.jsf";
    }
}
