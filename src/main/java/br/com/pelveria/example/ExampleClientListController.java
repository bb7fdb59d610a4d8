/*
 * Binds the generic CRUD list screen to the client entity, service and repository. getPageData
 * names the data page that the row actions redirect to.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.CrudListController;

/**
 * Example: list screen of ExampleClientEntity (/paginas/example/clientList.jsf).
 */
@PelveRiaViewScoped
public class ExampleClientListController extends CrudListController<ExampleClientEntity, ExampleClientService, ExampleClientRepository> {

    @Override
    public String getPageData() {
        return "clientData.jsf";
    }
}
