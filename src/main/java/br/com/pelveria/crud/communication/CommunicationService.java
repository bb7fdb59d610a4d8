/*
 * Service for stored communications: it turns an ICommunication into a new entity and inserts it,
 * stamps the reading time and archives a message, each through the inherited insert and change.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaService;
import br.com.pelveria.crud.service.CrudService;

import java.time.LocalDateTime;

import javax.enterprise.inject.spi.CDI;

@PelveRiaService
public class CommunicationService  extends CrudService<CommunicationEntity, CommunicationRepository> {

	static public CommunicationService getInstance() {
		return CDI.current().select(CommunicationService.class).get();
	}

	public CommunicationEntity insert(ICommunication communication) {
		CommunicationEntity result = new CommunicationEntity(communication);
		insert(result);
		return result;
	}

	/**
	 * Sets reading to now on every call, so reading a message again moves its time forward.
	 */
	public void saveDataReading(CommunicationEntity entity) {
		entity.setReading(LocalDateTime.now());
		change(entity);

	}

	public void archived(CommunicationEntity entity) {
		// Marks the copy loaded by id rather than the argument, so only the argument's id is used.
		CommunicationEntity communicationEntity = getRepository().find(entity.getId());
		communicationEntity.setFiled(true);
		change(communicationEntity);
	}

}
