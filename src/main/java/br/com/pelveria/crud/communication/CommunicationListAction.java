package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaDynamicShowDataAction;
import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.CrudListAction;
import br.com.pelveria.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.JsfUtils;

import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

/**
 * Adds an archive action per row that calls archived on the data action; it is disabled for rows
 * already filed.
 */
@PelveRiaViewScoped
@PelveRiaDynamicShowDataAction(id = "idArchived", labelButton = "label.arquivar", labelMenu = "label.arquivar", nameMethodDataAction = "archived", elDisabled = "#{(linhaTabela -> linhaTabela.filed)(linhaTabela)}")
public class CommunicationListAction extends CrudListAction<CommunicationEntity, CommunicationFacade> {

	@Inject
	private Instance<Messages> instanceMessages;

	@PostConstruct
	private void init() {
		// Consult and delete must be enabled before the callDelete and callConsult calls below.
		this.getAcessMenu().enableItemMenuAction(ActionCrudType.CONSULT);
		this.getAcessMenu().enableItemMenuAction(ActionCrudType.DELETE);

		// Tries to access the delete by code and type
		if (this.isAccessDeleteForTypeCodeFromTable()) {
			return;
		}

		// Reached only when no stored row matches type and code; a matching in-memory message is
		// opened for consultation, not deleted.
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

		// A non-numeric id throws NumberFormatException.
		Long id = Long.valueOf(paramId);
		CommunicationEntity comunicationEntity = this.getFacade().find(id);
		// Communications that do not allow exclusion are archived instead of deleted.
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

		// A non-numeric type or code throws NumberFormatException.
		Integer type = Integer.valueOf(paramType);
		Long code = Long.valueOf(paramCode);
		// findAny: if several rows share type and code, only one of them is deleted.
		Optional<CommunicationEntity> optional = this.getFacade().searchAllFilter(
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
