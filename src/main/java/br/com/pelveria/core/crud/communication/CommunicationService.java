/*
 * Business operations on communications on top of the generic CRUD service: creating them from
 * ICommunication payloads, marking them read or filed, purging expired ones, attaching files and
 * sending messages. It also caches the Alerts and Messages lists in GlobalInformation and
 * refreshes each only when its stored last-search time is at least five minutes old.
 * setTimeOutSearch rewinds those times so the next read reloads; the observer calls it after every
 * insert, change or delete.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.util.DateUtils;
import br.com.pelveria.util.LogUtils;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Set;

import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.inject.Inject;
import jakarta.transaction.Transactional;

@PelveRiaService
public class CommunicationService extends CrudService<CommunicationEntity, CommunicationRepository> {

	/**
	 * Keys into GlobalInformation. Alerts and messages each keep their last-search time under
	 * LAST_SEARCH followed by their own key.
	 */
	protected static final String PELVERIA_COMMUNICATION_LAST_SEARCH = "PELVERIA.COMMUNICATION.LAST_SEARCH";
	protected static final String PELVERIA_COMMUNICATION_ALERTS = "PELVERIA.COMMUNICATION.ALERTS";
	protected static final String PELVERIA_COMMUNICATION_MESSAGES = "PELVERIA.COMMUNICATION.MESSAGES";
	/**
	 * Refresh interval for both lists, also used as the default age of a missing timestamp, so the
	 * first check is already due.
	 */
	protected static final int MINUTES_INTERVAL_SEARCH = 5;

	@Inject
	private Instance<Alerts> instanceAlert;

	@Inject
	private Instance<Messages> instanceMessage;

	public static CommunicationService getInstance() {
		Instance<CommunicationService> communicationServiceInstance = CDI.current().select(CommunicationService.class);
		return communicationServiceInstance.get();
	}

	/**
	 * Runs in its own transaction that commits independently, so the row stays even if the
	 * caller's suspended transaction later rolls back.
	 */
	@Transactional(Transactional.TxType.REQUIRES_NEW)
	public CommunicationEntity insertNewTransaction(CommunicationEntity communicationEntity) {
		insert(communicationEntity);
		return communicationEntity;
	}

	public CommunicationEntity insert(ICommunication communication) {
		CommunicationEntity result = new CommunicationEntity(communication);
		insert(result);
		return result;
	}

	public void saveDataReading(CommunicationEntity entity){
		entity.setReading(LocalDateTime.now());
		change(entity);
	}

	/**
	 * Reloads by id and changes only the filed flag on the stored state, not on the argument; the
	 * id must exist, or the reload returns nothing to update.
	 */
	public void archived(CommunicationEntity entity) {
		CommunicationEntity communicationEntity = getRepository().find(entity.getId());
		communicationEntity.setFiled(true);
		change(communicationEntity);
	}

	/**
	 * Issues one delete per id the repository reports as expired, logging each; an empty set does
	 * nothing.
	 */
	public void removeAllExpiration() {
		Set<Long> idsExpiration = getRepository().searchAllExpiration();
		for (Long id : idsExpiration) {
			LogUtils.generate("Removing Expired Expiration: " + id);
			getRepository().delete(id);
		}
	}

	/**
	 * Whole minutes are counted, so 4 minutes 59 seconds gives 4. Example: last search at 10:00
	 * gives false at 10:04 and true at 10:05. A missing timestamp defaults to five minutes ago and
	 * so gives true.
	 */
	public boolean isTimeOutSearch(String keyContext) {
		LocalDateTime timeLastSearch = GlobalInformation.getInstance()
				.get(PELVERIA_COMMUNICATION_LAST_SEARCH + keyContext, LocalDateTime.now().minusMinutes(MINUTES_INTERVAL_SEARCH));
		LocalDateTime now = LocalDateTime.now();
		return (Math.abs(ChronoUnit.MINUTES.between(timeLastSearch, now)) >= MINUTES_INTERVAL_SEARCH);
	}

	/**
	 * Without a uniquely resolvable Alerts bean or user information, a new empty list is returned
	 * and the cache is left alone. Otherwise, when a refresh is due, a new Alerts is obtained from
	 * CDI and stored together with the current time. The stored list is returned, or an empty one
	 * if none is stored.
	 */
	public Alerts getAlertsContext() {
		if (instanceAlert.isUnsatisfied() || instanceAlert.isAmbiguous() || !instanceAlert.isResolvable()
				|| UserInformation.getInstance().isNotExists()) {
			return new Alerts();
		}
		if (isTimeOutSearch(PELVERIA_COMMUNICATION_ALERTS)) {
			GlobalInformation.getInstance().set(PELVERIA_COMMUNICATION_ALERTS, instanceAlert.get());
			GlobalInformation.getInstance().set(PELVERIA_COMMUNICATION_LAST_SEARCH + PELVERIA_COMMUNICATION_ALERTS, LocalDateTime.now());
		}
		return GlobalInformation.getInstance().get(PELVERIA_COMMUNICATION_ALERTS, new Alerts());
	}

	public Messages getMensagensContext() {
		if (instanceMessage.isUnsatisfied() || instanceMessage.isAmbiguous() || !instanceMessage.isResolvable()
				|| UserInformation.getInstance().isNotExists()) {
			return new Messages();
		}
		if (isTimeOutSearch(PELVERIA_COMMUNICATION_MESSAGES)) {
			GlobalInformation.getInstance().set(PELVERIA_COMMUNICATION_MESSAGES, instanceMessage.get());
			GlobalInformation.getInstance().set(PELVERIA_COMMUNICATION_LAST_SEARCH + PELVERIA_COMMUNICATION_MESSAGES, LocalDateTime.now());
		}
		return GlobalInformation.getInstance().get(PELVERIA_COMMUNICATION_MESSAGES, new Messages());
	}

	/**
	 * Stores today's start of day for both lists; at 14:30 that is 870 minutes back, so the next
	 * check of either list reloads it.
	 */
	public void setTimeOutSearch() {
		for (String keyContext : new String[] {PELVERIA_COMMUNICATION_ALERTS, PELVERIA_COMMUNICATION_MESSAGES}) {
			GlobalInformation.getInstance().set(PELVERIA_COMMUNICATION_LAST_SEARCH + keyContext,
					DateUtils.toLocalDateTimeStartOfDay(LocalDate.now()));
		}
	}

	/**
	 * Creates the attachment row, then fills it from the file; any exception is logged and not
	 * rethrown, so send carries on.
	 */
	public void attach(CommunicationEntity communication, String fileName, File file) {
		try {
			LogUtils.start();
			CommunicationAttachEntity communicationAttach = getRepository().newAttach(communication);
			getRepository().saveAttachFromFile(communicationAttach, fileName, file);
			LogUtils.end();
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
	}

	public void attach(CommunicationEntity communication, String fileName, byte[] bytes) {
		try {
			LogUtils.start();
			CommunicationAttachEntity communicationAttach = getRepository().newAttach(communication);
			getRepository().saveAttachFromBytes(communicationAttach, fileName, bytes);
			LogUtils.end();
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
	}

	/**
	 * Inserts the communication with filed set to true, adds each attachment through the file
	 * overload when a file is present and the byte overload otherwise, then reloads the row and
	 * clears filed.
	 */
	public void send(Message message) {
		CommunicationEntity communication = new CommunicationEntity(message);
		communication.setFiled(true);
		getRepository().insert(communication);
		for (Attach attach : message.getAttachs()) {
			if (attach.getFile() != null) {
				attach(communication, attach.getFileName(), attach.getFile());
			} else {
				attach(communication, attach.getFileName(), attach.getBinary());
			}
		}
		communication = getRepository().find(communication.getId());
		communication.setFiled(false);
		getRepository().change(communication);
	}
}
