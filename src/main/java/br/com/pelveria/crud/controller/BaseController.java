/*
 * Provides a generic base for page controllers tied to an entity type E. It holds an optional
 * workflow task, a flag for revoking that task on cancel, and whether the entity supports dynamic
 * columns. The entity class is read by reflection from the runtime class's first generic type
 * argument. That class drives both the post-construct dynamic-column check and the session values
 * stored before redirecting to the dynamic-field list page. The current user and tenant come from
 * singleton accessors.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.crud.dynamic.IDynamicColumn;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.TaskBean;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.util.Optional;

import jakarta.annotation.PostConstruct;
import jakarta.persistence.Table;

public abstract class BaseController<E extends IIdentity> implements IBaseController<E> {

    public static final String TASK_ID = "taskId";
    public static final String REVOKE_TASK_ON_CANCEL_RETURN = "revokeTaskOnCancelReturn";

    private TaskBean task;
    private boolean revokeTaskOnCancelReturn;
    private boolean usageDynamicColumn;

    /**
     * Runs after injection. Any exception while resolving the entity class turns the
     * dynamic-column feature off instead of failing bean construction.
     */
    @PostConstruct
    private void initBaseController() {
        try {
            usageDynamicColumn = IDynamicColumn.class.isAssignableFrom(classEntity());
        } catch (Exception ex) {
            usageDynamicColumn = false;
        }
    }

    /**
     * Wraps the nullable field, so callers get an empty Optional until a task is set.
     */
    @Override
    public Optional<TaskBean> getTask() {
        return task == null ? Optional.empty() : Optional.of(task);
    }

    @Override
    public void setTask(TaskBean task) {
        this.task = task;
    }

    public boolean isRevokeTaskOnCancelReturn() {
        return revokeTaskOnCancelReturn;
    }

    public void setRevokeTaskOnCancelReturn(boolean revokeTaskOnCancelReturn) {
        this.revokeTaskOnCancelReturn = revokeTaskOnCancelReturn;
    }

    @Override
    public boolean isSystemTest() {
        return UserInformation.getInstance().isExecutionSystemTest();
    }

    protected UserInformation getUserInformation() {
        return UserInformation.getInstance();
    }

    protected MultiTenant getMultiTenant() {
        return MultiTenant.getInstance();
    }

    /**
     * A workflow counts as started exactly when a task is present, whether set directly or during
     * subclass initialisation.
     */
    @Override
    public boolean isStartedWorkFlow() {
        return task != null;
    }

    @Override
    public boolean isUsageDynamicColumn() {
        return usageDynamicColumn;
    }

    /**
     * The page argument is reduced to its bare name before it goes into the query string. When the
     * feature is off, a warning is shown and no navigation happens.
     */
    @Override
    public void listDynamicColumn(String pageName) {
        pageName = JsfUtils.getOnlyNamePage(pageName);
        if (usageDynamicColumn) {
            configSessioDynamics();
            JsfUtils.redirect("../dynamic/fieldDynamicList.jsf?pageName=" + pageName);
        } else {
            JavaScriptUtils.showMessageBodyWarningNoRedirect("Feature Coluna Dinâmica", "Não está ATIVA para essa APLICAÇÃO/FUNCIONALIDADE!");
        }
    }

    /**
     * Behaves the same as the listing action but appends insert=S to the query string.
     */
    @Override
    public void insertDynamicColumn(String pageName) {
        pageName = JsfUtils.getOnlyNamePage(pageName);
        if (usageDynamicColumn) {
            configSessioDynamics();
            JsfUtils.redirect("../dynamic/fieldDynamicList.jsf?pageName=" + pageName + "&insert=S");
        } else {
            JavaScriptUtils.showMessageBodyWarningNoRedirect("Feature Coluna Dinâmica", "Não está ATIVA para essa APLICAÇÃO/FUNCIONALIDADE!");
        }
    }

    /**
     * Unchecked cast. The result is whatever ReflectionUtils reports as generic argument 0 of the
     * runtime subclass, so it relies on the subclass fixing E to a concrete class.
     */
    @Override
    public Class<E> classEntity() {
        Class<?> retorno = ReflectionUtils.getGenericClass(this.getClass(), 0);
        return (Class<E>) retorno;
    }

    private void configSessioDynamics() {

        JsfUtils.setAttributeSession("pelveria.dynamic.redirect", JsfUtils.getUrl());

        String nameEntity = classEntity().getSimpleName();
        JsfUtils.setAttributeSession("pelveria.dynamic.classEntity", nameEntity);

        // The table name is upper-cased, so @Table(name = "pedido") is stored as "PEDIDO".
        String nameTable = classEntity().getAnnotation(Table.class).name().toUpperCase();
        JsfUtils.setAttributeSession("pelveria.dynamic.nameTable", nameTable);

    }

}
