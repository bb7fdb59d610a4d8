package br.com.pelveria.crud.secret;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.CrudDataController;

@PelveRiaViewScoped
public class SecretDataController extends CrudDataController<SecretEntity, SecretService, SecretRepository> {
    @Override
    public String getPageList() {
        return "secretList.jsf";
    }
}
