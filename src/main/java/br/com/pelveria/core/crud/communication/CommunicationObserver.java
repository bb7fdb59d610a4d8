/*
 * CDI observer for the framework's CRUD events on CommunicationEntity. On insert, a communication
 * carrying at least one attachment gets an expiration three days from today. On any insert, change
 * or delete, the service's cached alert and message lists are marked due for reload. The load
 * event is observed but does nothing.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.annotation.PelveRiaEventDelete;
import br.com.pelveria.core.annotation.PelveRiaEventInsert;
import br.com.pelveria.core.annotation.PelveRiaEventInsertChange;
import br.com.pelveria.core.annotation.PelveRiaEventLoadCrud;

import java.time.LocalDate;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.event.Observes;

@Dependent
public class CommunicationObserver {

	private void loadCrud(@Observes @PelveRiaEventLoadCrud CommunicationEntity entity) {
		// Method Empty
	}

	private void eventInsert(@Observes @PelveRiaEventInsert CommunicationEntity entity) {
		if (entity.getAttachs() != null && !entity.getAttachs().isEmpty()) {
			// Overwrites any expiration the caller set; for example, an insert on the 10th expires
			// on the 13th.
			entity.setExpiration(LocalDate.now().plusDays(3));
		}
	}

	private void eventInsertOrChange(@Observes @PelveRiaEventInsertChange CommunicationEntity entity) {
		CommunicationService.getInstance().setTimeOutSearch();
	}

	private void eventDelete(@Observes @PelveRiaEventDelete CommunicationEntity entity) {
		CommunicationService.getInstance().setTimeOutSearch();
	}
}
