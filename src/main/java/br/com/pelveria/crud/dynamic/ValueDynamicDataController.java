package br.com.pelveria.crud.dynamic;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.CrudDataController;

@PelveRiaViewScoped
public class ValueDynamicDataController extends CrudDataController<ValueDynamicEntity, ValueDynamicService, ValueDynamicRepository> {

    @Override
    public String getPageList() {
        return "valueDynamicList.jsf";
    }
}
