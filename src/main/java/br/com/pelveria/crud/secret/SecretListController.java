package br.com.pelveria.crud.secret;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.controller.CrudListController;

@PelveRiaViewScoped
public class SecretListController extends CrudListController<SecretEntity, SecretService, SecretRepository> {

	@Override
	public String getPageData(){
		return "secretData.jsf";
	}

}
