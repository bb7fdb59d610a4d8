package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.CrudDataController;

/**
 * Example: data screen of ExampleClientEntity (/paginas/example/clientData.jsf) with the page's
 * dynamic fields.
 */
@PelveRiaViewScoped
public class ExampleClientDataController extends CrudDataController<ExampleClientEntity, ExampleClientService, ExampleClientRepository> {

    @Override
    public String getPageList() {
        return "clientList.jsf";
    }
}
