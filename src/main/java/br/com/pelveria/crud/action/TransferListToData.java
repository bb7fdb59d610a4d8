/*
 * Keeps the state handed from a list screen to a data screen in the JSF session, with one set of
 * keys per entity class. Instances hold only the session key names; every getter and setter reads
 * or writes the session through JsfUtils, so separate instances for the same class share the same
 * values. clear removes all eight entries.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaDynamicShowDataAction;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.JsfUtils;

public class TransferListToData<E extends IIdentity> {

    /**
     * Each field holds a session key name, not a value.
     */
    private String actionCrud;
    private String idEntity;
    private String idDynamic;
    private String labelMenuDynamic;
    private String annotationDynamic;
    private String entity;
    private String idTask;
    private String revokeTaskOnCancelReturn;

    /**
     * Keys end with the class's simple name. For a class named Produto, the first key is
     * "session.listToData.actionCrud.Produto". Two classes with the same simple name therefore
     * share entries.
     */
    public TransferListToData(Class<E> clazzEntity) {
        actionCrud = "session.listToData.actionCrud." + clazzEntity.getSimpleName();
        idEntity = "session.listToData.idEntity." + clazzEntity.getSimpleName();
        idDynamic = "session.listToData.idDynamic." + clazzEntity.getSimpleName();
        labelMenuDynamic = "session.listToData.labelMenuDynamic." + clazzEntity.getSimpleName();
        annotationDynamic = "session.listToData.annotationDynamic." + clazzEntity.getSimpleName();
        entity = "session.listToData.entity." + clazzEntity.getSimpleName();
        idTask = "session.listToData.idTask." + clazzEntity.getSimpleName();
        revokeTaskOnCancelReturn = "session.listToData.revokeTaskOnCancelReturn." + clazzEntity.getSimpleName();
    }

    public ActionCrudType getActionCrud() {
        // The cast assumes the value was stored by setActionCrud; any other type under this key
        // throws ClassCastException.
        return (ActionCrudType) JsfUtils.getAttributeSession(actionCrud);
    }

    public void setActionCrud(ActionCrudType actionCrud) {
        JsfUtils.setAttributeSession(this.actionCrud, actionCrud);
    }

    public Long getIdEntity() {
        return (Long) JsfUtils.getAttributeSession(idEntity);
    }

    public void setIdEntity(Long id) {
        JsfUtils.setAttributeSession(idEntity, id);
    }

    public String getIdDynamic() {
        return (String) JsfUtils.getAttributeSession(this.idDynamic);
    }

    public void setIdDynamic(String idDynamic) {
        JsfUtils.setAttributeSession(this.idDynamic, idDynamic);
    }

    public String getLabelMenuDynamic() {
        return (String) JsfUtils.getAttributeSession(this.labelMenuDynamic);
    }

    public void setLabelMenuDynamic(String labelMenuDynamic) {
        JsfUtils.setAttributeSession(this.labelMenuDynamic, labelMenuDynamic);
    }

    public PelveRiaDynamicShowDataAction getAnnotationDynamic() {
        return (PelveRiaDynamicShowDataAction) JsfUtils.getAttributeSession(this.annotationDynamic);
    }

    public void setAnnotationDynamic(PelveRiaDynamicShowDataAction annotationDynamic) {
        JsfUtils.setAttributeSession(this.annotationDynamic, annotationDynamic);
    }

    /**
     * This is an unchecked cast to E, so a wrong type only fails where the caller uses the result.
     */
    public E getEntity() {
        return (E) JsfUtils.getAttributeSession(this.entity);
    }

    public void setEntity(E entity) {
        JsfUtils.setAttributeSession(this.entity, entity);
    }

    public String getIdTask() {
        return (String) JsfUtils.getAttributeSession(this.idTask);
    }

    public void setIdTask(String idTask) {
        JsfUtils.setAttributeSession(this.idTask, idTask);
    }

    public String getRevokeTaskOnCancelReturn() {
        return (String) JsfUtils.getAttributeSession(this.revokeTaskOnCancelReturn);
    }

    public void setRevokeTaskOnCancelReturn(String revokeTaskOnCancelReturn) {
        JsfUtils.setAttributeSession(this.revokeTaskOnCancelReturn, revokeTaskOnCancelReturn);
    }

    /**
     * Removes every key this object manages, so the next list-to-data transfer for this class
     * starts empty.
     */
    public void clear() {
        JsfUtils.removeAttributeSession(actionCrud);
        JsfUtils.removeAttributeSession(idEntity);
        JsfUtils.removeAttributeSession(idDynamic);
        JsfUtils.removeAttributeSession(labelMenuDynamic);
        JsfUtils.removeAttributeSession(annotationDynamic);
        JsfUtils.removeAttributeSession(this.entity);
        JsfUtils.removeAttributeSession(this.idTask);
        JsfUtils.removeAttributeSession(this.revokeTaskOnCancelReturn);
    }
}
