package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaEventLoadCrud;

import javax.enterprise.event.Observes;

public class CommunicationObserver {

	/**
	 * Observer for CommunicationEntity events qualified with PelveRiaEventLoadCrud.
	 */
	private void loadCrud(@Observes @PelveRiaEventLoadCrud CommunicationEntity communicationEntity) {
	}

}
