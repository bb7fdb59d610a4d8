/*
 * Carries state from a list screen to a data screen through the session. Each getter and setter
 * reads or writes one session attribute through JsfUtils, and clear removes all eight. An instance
 * holds only attribute key strings, so any instances built for the same entity class see the same
 * values, while the simple class name suffix keeps different entity classes apart.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.util.JsfUtils;

public class TransferListToData<E extends IIdentity> {

	/**
	 * These fields hold session attribute keys, not values; each key is a fixed prefix plus the
	 * entity class's simple name.
	 */
	private final String actionCrud;
	private final String idEntity;
	private final String idDynamic;
	private final String labelMenuDynamic;
	private final String annotationDynamic;
	private final String entity;
	private final String idTask;
	private final String revokeTaskOnCancelReturn;

	/**
	 * For an entity class named Cliente, idEntity becomes session.listToData.idEntity.Cliente.
	 * Classes with the same simple name in different packages therefore produce identical keys.
	 */
	public TransferListToData(final Class<E> clazzEntity) {
		this.actionCrud = "session.listToData.actionCrud." + clazzEntity.getSimpleName();
		this.idEntity = "session.listToData.idEntity." + clazzEntity.getSimpleName();
		this.idDynamic = "session.listToData.idDynamic." + clazzEntity.getSimpleName();
		this.labelMenuDynamic = "session.listToData.labelMenuDynamic." + clazzEntity.getSimpleName();
		this.annotationDynamic = "session.listToData.annotationDynamic." + clazzEntity.getSimpleName();
		this.entity = "session.listToData.entity." + clazzEntity.getSimpleName();
		this.idTask = "session.listToData.idTask." + clazzEntity.getSimpleName();
		this.revokeTaskOnCancelReturn = "session.listToData.revokeTaskOnCancelReturn."
				+ clazzEntity.getSimpleName();
	}

	/**
	 * Each getter casts whatever is stored under its key, so a value of another type put there by
	 * other code would throw ClassCastException here.
	 */
	public ActionCrudType getActionCrud() {
		return (ActionCrudType) JsfUtils.getAttributeSession(this.actionCrud);
	}

	public void setActionCrud(final ActionCrudType actionCrud) {
		JsfUtils.setAttributeSession(this.actionCrud, actionCrud);
	}

	public Long getIdEntity() {
		return (Long) JsfUtils.getAttributeSession(this.idEntity);
	}

	public void setIdEntity(final Long id) {
		JsfUtils.setAttributeSession(this.idEntity, id);
	}

	public String getIdDynamic() {
		return (String) JsfUtils.getAttributeSession(this.idDynamic);
	}

	public void setIdDynamic(final String idDynamic) {
		JsfUtils.setAttributeSession(this.idDynamic, idDynamic);
	}

	public String getLabelMenuDynamic() {
		return (String) JsfUtils.getAttributeSession(this.labelMenuDynamic);
	}

	public void setLabelMenuDynamic(final String labelMenuDynamic) {
		JsfUtils.setAttributeSession(this.labelMenuDynamic, labelMenuDynamic);
	}

	public PelveRiaDynamicShowDataController getAnnotationDynamic() {
		return (PelveRiaDynamicShowDataController) JsfUtils.getAttributeSession(this.annotationDynamic);
	}

	public void setAnnotationDynamic(final PelveRiaDynamicShowDataController annotationDynamic) {
		JsfUtils.setAttributeSession(this.annotationDynamic, annotationDynamic);
	}

	/**
	 * The cast to E cannot be checked at run time because of type erasure, so a mismatched object
	 * fails only where the caller uses it as E.
	 */
	@SuppressWarnings("unchecked")
	public E getEntity() {
		return (E) JsfUtils.getAttributeSession(this.entity);
	}

	public void setEntity(final E entity) {
		JsfUtils.setAttributeSession(this.entity, entity);
	}

	public String getIdTask() {
		return (String) JsfUtils.getAttributeSession(this.idTask);
	}

	public void setIdTask(final String idTask) {
		JsfUtils.setAttributeSession(this.idTask, idTask);
	}

	public String getRevokeTaskOnCancelReturn() {
		return (String) JsfUtils.getAttributeSession(this.revokeTaskOnCancelReturn);
	}

	public void setRevokeTaskOnCancelReturn(final String revokeTaskOnCancelReturn) {
		JsfUtils.setAttributeSession(this.revokeTaskOnCancelReturn, revokeTaskOnCancelReturn);
	}

	/**
	 * Removes every key this class uses for the entity, so no value from a previous transfer
	 * remains in the session under these keys.
	 */
	public void clear() {
		JsfUtils.removeAttributeSession(this.actionCrud);
		JsfUtils.removeAttributeSession(this.idEntity);
		JsfUtils.removeAttributeSession(this.idDynamic);
		JsfUtils.removeAttributeSession(this.labelMenuDynamic);
		JsfUtils.removeAttributeSession(this.annotationDynamic);
		JsfUtils.removeAttributeSession(this.entity);
		JsfUtils.removeAttributeSession(this.idTask);
		JsfUtils.removeAttributeSession(this.revokeTaskOnCancelReturn);
	}

}
