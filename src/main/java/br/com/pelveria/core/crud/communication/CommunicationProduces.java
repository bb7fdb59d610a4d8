/*
 * Exposes the current message list as an injectable Messages bean, read through the service's
 * time-cached lookup each time it is injected.
 */
package br.com.pelveria.core.crud.communication;

import jakarta.enterprise.inject.Produces;

public class CommunicationProduces {

	@Produces
	public Messages mensagens() {
		return CommunicationService.getInstance().getMensagensContext();
	}
}
