/*
 * Session-scoped source of the Alerts and Messages beans, each resolved through a CDI Instance,
 * with a newly created object as the fallback.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.core.annotation.PelveRiaSessionScoped;
import br.com.pelveria.core.crud.communication.Alerts;
import br.com.pelveria.core.crud.communication.Messages;

import java.io.Serializable;

import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;

@PelveRiaSessionScoped
public class CommunicationAction implements Serializable {

	@Inject
	private Instance<Alerts> instanceAlert;
	@Inject
	private Instance<Messages> instanceMessage;

	public Alerts getAlerts() {
		// get() is reached only when exactly one bean matches, because it throws on an unsatisfied
		// or ambiguous lookup; otherwise a new object made with the constructor, not by the
		// container, is returned.
		if (!this.instanceAlert.isUnsatisfied() && !this.instanceAlert.isAmbiguous()) {
			return instanceAlert.get();
		}
		return new Alerts();
	}

	public Messages getMessages() {
		if (!this.instanceMessage.isUnsatisfied() && !this.instanceMessage.isAmbiguous()) {
			return instanceMessage.get();
		}
		return new Messages();
	}

}
