/*
 * View-scoped detail controller for the current CommunicationEntity. When the bean is built, an
 * entity with no reading yet is passed to the service's saveDataReading. The archive and delete
 * actions also hand the entity to the service. Archiving then shows a success message and
 * redirects to the page that getPageList returns.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.communication.CommunicationEntity;
import br.com.pelveria.core.crud.communication.CommunicationRepository;
import br.com.pelveria.core.crud.communication.CommunicationService;
import br.com.pelveria.crud.controller.CrudDataController;
import br.com.pelveria.util.JavaScriptUtils;

import jakarta.annotation.PostConstruct;

@PelveRiaViewScoped
public class CommunicationDataAction extends CrudDataController<CommunicationEntity, CommunicationService, CommunicationRepository> {

	@PostConstruct
	public void init() {
		if (this.getEntity().getReading() == null) {
			this.getService().saveDataReading(this.getEntity());
		}
	}

	public void archived() {
		this.getService().archived(this.getEntity());
		JavaScriptUtils.showMessageBodySuccessRedirect(this.getPageList());
	}

	@Override
	public String getPageList() {
		return "../login/bemVindo.jsf";
	}

	public void delete() {
		this.getService().delete(this.getEntity());
	}

}
