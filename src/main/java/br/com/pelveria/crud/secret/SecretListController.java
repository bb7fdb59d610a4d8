/*
 * Binds the generic CRUD list controller to secret entities, with their service and repository,
 * and names secretData.jsf as the page for one record.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.secret.SecretEntity;
import br.com.pelveria.core.crud.secret.SecretRepository;
import br.com.pelveria.core.crud.secret.SecretService;
import br.com.pelveria.crud.controller.CrudListController;

@PelveRiaViewScoped
public class SecretListController extends CrudListController<SecretEntity, SecretService, SecretRepository> {

	@Override
	public String getPageData(){
		return "secretData.jsf";
	}

}
