/*
 * View-scoped list controller for CommunicationEntity that acts on request parameters when it is
 * built. After enabling consult and delete, init tries three lookups in turn: a stored record
 * matching type and code, then an in-memory Message with the same pair, then a stored record by
 * id. The first lookup that finds something ends the sequence. A type and code pair found nowhere
 * still falls through to the id lookup.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.communication.CommunicationEntity;
import br.com.pelveria.core.crud.communication.CommunicationRepository;
import br.com.pelveria.core.crud.communication.CommunicationService;
import br.com.pelveria.core.crud.communication.Message;
import br.com.pelveria.core.crud.communication.Messages;
import br.com.pelveria.core.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.crud.controller.CrudListController;
import br.com.pelveria.util.JsfUtils;

import java.util.Optional;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;

/**
 * The button id idArchived is the key that callActionDynamic uses below; elDisabled applies an EL
 * lambda to each table row and yields that row's filed property.
 */
@PelveRiaViewScoped
@PelveRiaDynamicShowDataController(id = "idArchived", labelButton = "label.arquivar", labelMenu = "label.arquivar", nameMethodDataController = "archived", elDisabled = "#{(linhaTabela -> linhaTabela.filed)(linhaTabela)}")
public class CommunicationListAction extends CrudListController<CommunicationEntity, CommunicationService, CommunicationRepository> {

	@Inject
	private Instance<Messages> instanceMessages;

	@PostConstruct
	private void init() {
		this.getAcessMenu().enableItemMenuAction(ActionCrudType.CONSULT);
		this.getAcessMenu().enableItemMenuAction(ActionCrudType.DELETE);

		// Tries to access the delete by code and type
		if (this.isAccessDeleteForTypeCodeFromTable()) {
			return;
		}

		if (this.isAccessDeleteForTypeCodeFromMemory()) {
			return;
		}

		// Try to access the delete by the id
		this.accessDeleteForIdFromTable();
	}

	private void accessDeleteForIdFromTable() {
		String paramId = JsfUtils.getParameterRequest("id");
		if (paramId == null || paramId.isEmpty()) {
			return;
		}

		// A non-numeric id makes Long.valueOf throw NumberFormatException; a missing id or an
		// unknown record leaves a plain list.
		Long id = Long.valueOf(paramId);
		CommunicationEntity comunicationEntity = this.getRepository().find(id);
		if (comunicationEntity == null) {
			return;
		}
		// Records that allow exclusion are deleted; all others are sent to the idArchived action
		// instead.
		if (comunicationEntity.getAllowsExclusion()) {
			this.callDelete(comunicationEntity.getId());
		} else {
			this.callActionDynamic(comunicationEntity.getId(), "idArchived");
		}
	}

	private boolean isAccessDeleteForTypeCodeFromTable() {
		String paramType = JsfUtils.getParameterRequest("type");
		String paramCode = JsfUtils.getParameterRequest("code");
		if (paramType == null || paramCode == null || paramType.isEmpty() || paramCode.isEmpty()) {
			return false;
		}

		Integer type = Integer.valueOf(paramType);
		Long code = Long.valueOf(paramCode);
		// Any one match is taken, so when several rows share the same type and code, which one
		// gets deleted is not fixed.
		Optional<CommunicationEntity> optional = this.getRepository().searchAllBy(
				ParamFieldValueBuilder.newInstance(CommunicationEntity.class).addFieldValueEqual("type", type)
						.addFieldValueEqual("code", code).build()).stream()
				.findAny();

		optional.ifPresent(m -> this.callDelete(m.getId()));
		return optional.isPresent();
	}

	private boolean isAccessDeleteForTypeCodeFromMemory() {
		String paramType = JsfUtils.getParameterRequest("type");
		String paramCode = JsfUtils.getParameterRequest("code");

		if (paramType == null || paramCode == null || paramType.isEmpty() || paramCode.isEmpty()) {
			return false;
		}

		Integer type = Integer.valueOf(paramType);
		Long code = Long.valueOf(paramCode);
		// Type and code are compared with equals against the injected Messages. A hit is opened
		// for consult as a new CommunicationEntity built from the Message, not deleted.
		Optional<Message> optional = this.instanceMessages.get().stream()
				.filter(m -> m.getType().equals(type) && m.getCode().equals(code)).findAny();

		optional.ifPresent(m -> this.callConsult(new CommunicationEntity(m)));
		return optional.isPresent();
	}

	@Override
	public String getPageData() {
		return "communicationData.jsf";
	}

}
