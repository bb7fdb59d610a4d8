package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.CrudDataAction;
import br.com.pelveria.util.JavaScriptUtils;

import javax.annotation.PostConstruct;

@PelveRiaViewScoped
public class CommunicationDataAction extends CrudDataAction<CommunicationEntity, CommunicationFacade> {

	@PostConstruct
	public void init() {
		// A non-null reading means the communication was already opened, so the time and address
		// are stamped only on first view.
		if (this.getEntity().getReading() == null) {
			this.getFacade().saveDataReading(this.getEntity());
		}
	}

	public void archived() {
		this.getFacade().archived(this.getEntity());
		// Redirects to the welcome page returned by getPageList.
		JavaScriptUtils.showMessageBodySuccessRedirect(this.getPageList());
	}

	@Override
	public String getPageList() {
		return "../login/bemVindo.jsf";
	}

	public void delete() {
		this.getFacade().delete(this.getEntity());
	}

}
