package br.com.pelveria.crud.controller;

import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.type.ActionCrudType;

import jakarta.validation.groups.Default;

import java.util.List;

import org.primefaces.component.commandlink.CommandLink;

/**
 * Controller of the data screen of a CRUD entity: insert, clone, change, consult, delete and the
 * dynamic actions, with the details and dynamic fields.
 *
 * @param <E> entity
 * @param <S> service
 * @param <R> repository
 */
public interface ICrudDataController<E extends ICrudEntity, S extends ICrudService<E>, R extends CrudRepository<E>>
        extends IBaseDataController<E, S, R> {

    /**
     * Page of the list screen, where the data screen returns to.
     */
    String getPageList();

    /**
     * Shows the success message after a save or dynamic action.
     */
    default boolean isShowMessageSuccess() {
        return true;
    }

    /**
     * Goes back to the list page after a save.
     */
    default boolean isRedirectPageAfterButtonSave() {
        return true;
    }

    /**
     * Reloads the entity after an insert or clone, which then continues as a change.
     */
    default boolean isReloadEntity() {
        return true;
    }

    /**
     * Bean Validation groups of the save; only the Default group.
     */
    default Class<?>[] groupsBeanValidation() {
        return new Class<?>[]{Default.class};
    }

    void startEnviroment();

    void insertEnviroment();

    void cloneEnviroment(E entity);

    void changeEnviroment(E entity);

    void deleteEnviroment(E entity);

    void dynamicEnviroment(E entity);

    void callEndTask();

    void callDontEndTask();

    void callSave();

    ActionCrudType getActionCrud();

    String getLabelAction();

    String getLabelButtonSave();

    String getLabelButtonCancel();

    String getLabelButtonReturn();

    boolean isShowButtonCancel();

    boolean isShowButtonReturn();

    boolean isShowButtonSave();

    boolean isShowButtonDelete();

    void callMethodDynamic();

    void callMethodDynamic(String method);

    String getTitleSuccess();

    String getDescriptionSuccess();

    void callMethodDynamic(CrudDataDetail<E> dataDetail);

    void processButtonCancel();

    void processButtonReturn();

    boolean isStateInsert();

    boolean isStateClone();

    boolean isStateChange();

    boolean isStateConsult();

    boolean isStateDelete();

    boolean isStateDynamic();

    CommandLink getCommandLinkDynamicAction();

    void setCommandLinkDynamicAction(CommandLink commandLink);

    CommandLink getCommandLinkDynamicDontSaveTaskAction();

    void setIconDynamicAction(String iconDynamicAction);

    String getIconDynamicAction();

    void setCommandLinkDynamicDontSaveTaskAction(CommandLink commandLink);

    String getIdDynamicAction();

    String getMethodDynamic();

    boolean isConfirmationDynamic();

    String getHeaderConfirmationDynamic();

    String getMessageConfirmationDynamic();

    void blockedMaster();

    void blockedDetail();

    void blockedMasterDetail();

    void processMethodDynamicDataDetail(CrudDataDetail<E> dataDetail, String idDynamic, E linhaTabela);

    boolean isFiredCancel();

    boolean isFiredReturn();

    boolean isFiredSave();

    boolean isFiredDynamic();

    List<FieldDynamicEntity> listFieldDynamics(int row);

    List<Integer> getRowsDynamics();

    void reloadEntity();

    void updateVersionRegistry();
}
