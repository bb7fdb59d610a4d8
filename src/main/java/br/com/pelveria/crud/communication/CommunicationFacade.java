/*
 * Dependent-scoped facade over ICommunicationManager that creates, stamps and archives
 * CommunicationEntity records using the inherited insert, change and find.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.crud.facade.CrudFacade;
import br.com.pelveria.crud.util.MacAddressUtils;

import java.time.LocalDateTime;

import javax.enterprise.context.Dependent;

@Dependent
public class CommunicationFacade extends CrudFacade<CommunicationEntity, ICommunicationManager> {

	public CommunicationEntity insert(ICommunication communication) {
		CommunicationEntity result = new CommunicationEntity(communication);
		this.insert(result);
		return result;
	}

	public void saveDataReading(CommunicationEntity entity) {
		// The reading time and getIpAddr's value are set on the argument, which change then
		// persists.
		entity.setReading(LocalDateTime.now());
		entity.setOthers(MacAddressUtils.getIpAddr());
		this.change(entity);
	}

	public void archived(CommunicationEntity entity) {
		// The record is reloaded by id and the flag is set on the found instance, not on the
		// argument.
		CommunicationEntity communicationEntity = this.find(entity.getId());
		communicationEntity.setFiled(true);
		this.change(communicationEntity);
	}

}
