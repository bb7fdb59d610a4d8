/*
 * Extends the base controller with an injected service, repository and load-consult event, and
 * holds the current entity plus master/detail blocked and visible flags. After construction it
 * takes the task id and revoke flag from the list-to-data transfer, falling back to the request
 * parameter for the task id. It then builds menus and column lists for each IDataDetail field and
 * loads the entity, reloading it through the service when an id is known. Unless the instance is a
 * CrudDataController, it then runs consultEnviroment, which sets the entity, clears detail models,
 * fires the event and calls methods annotated for consult start. Menu actions and downloads are
 * dispatched by method name via reflection.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.bpm.util.BpmUtils;
import br.com.pelveria.core.annotation.AnnotationUtils;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentConsult;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadConsult;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.TaskBean;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.event.Event;
import jakarta.inject.Inject;

import org.primefaces.model.StreamedContent;

public abstract class BaseDataController<E extends IIdentity, S extends IBaseService<E>, R extends BaseRepository<E>>
        extends BaseController<E>
        implements IBaseDataController<E, S, R> {

    /**
     * Injected dependencies are transient, so they are not part of this controller's serialized
     * state.
     */
    @Inject
    private transient S service;
    @Inject
    private transient R repository;
    @Inject
    @PelveRiaEventDataLoadConsult
    private Event<E> eventLoadConsult;

    /**
     * Protected so subclasses can read and replace the current entity directly, outside
     * consultEnviroment.
     */
    protected E entity;

    private boolean blockedMaster;
    private boolean blockedDetail;
    private boolean visibleMaster;
    private boolean visibleDetail;
    /**
     * Starts as an empty list, so pages can bind to it before any selection is made.
     */
    private List<E> selections = new ArrayList<>();

    @PostConstruct
    private void init() {
        // This transfer object is read only for the task id and the revoke flag. configVariables
        // creates its own typed instance for the entity.
        TransferListToData<?> transferListToData = new TransferListToData<>(classEntity());
        String taskId = transferListToData.getIdTask();
        // A task id carried by the transfer takes precedence, and the request parameter is
        // consulted only when the transfer has none.
        if (taskId == null) {
            taskId = JsfUtils.getParameterRequest(TASK_ID);
        }
        setTask(taskId == null ? null : BpmUtils.getTaskBpm(taskId));

        // Only a non-null value changes the flag. "S" or "s" sets it to true, any other text sets
        // it to false, and null keeps the default false.
        if (transferListToData.getRevokeTaskOnCancelReturn() != null) {
            setRevokeTaskOnCancelReturn(transferListToData.getRevokeTaskOnCancelReturn().equalsIgnoreCase("S"));
        }

        // Cria o menu dos dataDetails
        Arrays.stream(ReflectionUtils.getArrayFields(this.getClass(), true, true))
                .filter(f -> IDataDetail.class.isAssignableFrom(f.getType()))
                .forEach(f -> ((IDataDetail) ReflectionUtils.getValueByField(this, f)).createMenu(f));

        // Must follow menu creation only by convention. Each detail receives columns derived from
        // its field's first generic argument, this controller's class and the entity class.
        loadColumnDataTable();

        // Both master and detail start blocked and visible. The setters are the only way to change
        // the blocked state later.
        blockedMaster = true;
        blockedDetail = true;

        visibleMaster = true;
        visibleDetail = true;

        // Loads the entity before the consult below, so consultEnviroment receives the loaded or
        // reloaded instance, or null.
        configVariables();

        // Subclasses of CrudDataController skip the initial consult here.
        if (!CrudDataController.class.isAssignableFrom(getClass())) {
            consultEnviroment(entity);
        }
    }

    @Override
    public S getService() {
        return service;
    }

    @Override
    public R getRepository() {
        return repository;
    }

    @Override
    public E getEntity() {
        return entity;
    }

    @Override
    public boolean isBlockedMaster() {
        return blockedMaster;
    }

    @Override
    public void setBlockedMaster(boolean blockedMaster) {
        this.blockedMaster = blockedMaster;
    }

    @Override
    public boolean isBlockedDetail() {
        return blockedDetail;
    }

    @Override
    public void setBlockedDetail(boolean blockedDetail) {
        this.blockedDetail = blockedDetail;
    }

    @Override
    public boolean isVisibleMaster() {
        return visibleMaster;
    }

    @Override
    public boolean isVisibleDetail() {
        return visibleDetail;
    }

    @Override
    public List<E> getSelections() {
        return selections;
    }

    @Override
    public void setSelections(List<E> selections) {
        this.selections = selections;
    }

    /**
     * Looks up a method with no parameters by name on the runtime class. Reflection exceptions
     * propagate to the caller.
     */
    @Override
    public void processaMetodoActionMenuArch(String metodo) throws InvocationTargetException, IllegalAccessException {
        ReflectionUtils.getMethod(this.getClass(), metodo).invoke(this);
    }

    @Override
    public void processaMetodoActionMenuArch(String method, E row) throws InvocationTargetException, IllegalAccessException {
        ProcessMethod.execute(this, method, row);
    }

    /**
     * A missing predicate means the item is always rendered.
     */
    @Override
    public boolean processRenderedEvaluation(Predicate<E> evaluate, E row) {
        if (evaluate == null) {
            return true;
        }

        return evaluate.test(row);
    }

    /**
     * A missing predicate means the item is never disabled, the opposite default to rendering.
     */
    @Override
    public boolean processDisabledEvaluation(Predicate<E> evaluate, E row) {
        if (evaluate == null) {
            return false;
        }

        return evaluate.test(row);
    }

    @Override
    public StreamedContent processMethodMenuDownload(String method, E row) throws InvocationTargetException, IllegalAccessException {
        return ProcessMethod.generateStreamedContent(this, method, row);
    }

    /**
     * Requires a started workflow. With no task, Optional.get throws NoSuchElementException.
     */
    @Override
    public void viewDiagram() {
        BpmUtils.showDiagram(getTask().get().getId());
    }

    @Override
    public void completeTask() {
        BpmUtils.complete(getTask().get().getId());
    }

    private void loadColumnDataTable() {
        for (Field field : ReflectionUtils.getArrayFields(this, true, true)) {
            if (IDataDetail.class.isAssignableFrom(field.getType())) {
                IDataDetail dataDetail = (IDataDetail) ReflectionUtils.getValueByField(this, field);
                dataDetail.setListColumnDataTable(ColumnsList.create(ReflectionUtils.getGenericClass(field, 0), getClass(), classEntity()));
            }
        }
    }

    /**
     * The entity is assigned before the event and the annotated methods run, so both see the new
     * value. Detail models are cleared first so they rebuild against the new master.
     */
    @Override
    public void consultEnviroment(E entity) {
        this.entity = entity;
        clearAllDataModelDetail();
        eventLoadConsult.fire(entity);
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentConsult.class, this);
    }

    /**
     * Only fields declared directly on the runtime class are scanned, unlike the inherited-field
     * scan in init, so details declared in a superclass are not cleared. Each matched field must
     * hold a non-null detail.
     */
    protected void clearAllDataModelDetail() {
        Arrays.stream(getClass().getDeclaredFields())
                .filter(f -> BaseDataDetail.class.isAssignableFrom(f.getType()))
                .forEach(f -> ((BaseDataDetail<E>) ReflectionUtils.getValueByField(this, f)).clearDataModel());
    }

    /**
     * An id from the transfer wins and the entity is loaded by it. Otherwise a transferred entity
     * with an id is reloaded, one without an id is kept as is, and with neither the entity stays
     * null. Loads pass the controller's simple class name to the service.
     */
    private void configVariables() {

        TransferListToData<E> transferListToData = new TransferListToData<>(classEntity());
        Long idEntity = transferListToData.getIdEntity();
        entity = transferListToData.getEntity();
        if (idEntity != null) {
            entity = getService().loadCrud(idEntity, getClass().getSimpleName());
        } else if (entity != null && entity.getId() != null) {
            entity = getService().loadCrud(entity.getId(), getClass().getSimpleName());
        }

    }

}
