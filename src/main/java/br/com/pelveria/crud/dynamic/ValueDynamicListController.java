package br.com.pelveria.crud.dynamic;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.CrudListController;

@PelveRiaViewScoped
public class ValueDynamicListController extends CrudListController<ValueDynamicEntity, ValueDynamicService, ValueDynamicRepository> {

    @Override
    public String getPageData() {
        return "valueDynamicData.jsf";
    }
}
