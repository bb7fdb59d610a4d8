/*
 * Keeps the state of a master-detail editing panel for one detail entity type E, whose rows live
 * in a collection on a master entity. The mode methods insert, clone, change, consult, delete and
 * dynamic each refuse to start while a record is already open. Otherwise they set the action and
 * working entity, fire the matching CDI start event, run an optional hook and open the panel
 * through its CSS class. save validates through CDI events and the service, then writes the entity
 * into or out of the master's collection by reflection. It then resets to a blank consult state
 * and rebuilds the paginated table model, while cancel restores the master's collection from a
 * snapshot.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.annotation.PelveRiaDynamicDetailShowDataController;
import br.com.pelveria.core.annotation.PelveRiaEventDataDetailStartEnviromentChange;
import br.com.pelveria.core.annotation.PelveRiaEventDataDetailStartEnviromentClone;
import br.com.pelveria.core.annotation.PelveRiaEventDataDetailStartEnviromentConsult;
import br.com.pelveria.core.annotation.PelveRiaEventDataDetailStartEnviromentDelete;
import br.com.pelveria.core.annotation.PelveRiaEventDataDetailStartEnviromentDynamic;
import br.com.pelveria.core.annotation.PelveRiaEventDataDetailStartEnviromentInsert;
import br.com.pelveria.core.annotation.PelveRiaEventValidChange;
import br.com.pelveria.core.annotation.PelveRiaEventValidDelete;
import br.com.pelveria.core.annotation.PelveRiaEventValidInsert;
import br.com.pelveria.core.annotation.PelveRiaEventValidInsertChange;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.crud.util.CloneEntityUtils;
import br.com.pelveria.core.exception.InsertException;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IAcessMenu;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.ItemMenuArch;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.event.Event;
import jakarta.faces.context.FacesContext;
import jakarta.inject.Inject;
import jakarta.validation.groups.Default;

/**
 * The master must be set, through createDataModelFromMaster or createDataModelFromMasterDirect,
 * before insert, change, save or cancel after a change, because those paths call getClass on
 * entityMaster.
 */
public abstract class CrudDataDetail<E extends ICrudEntity> implements IDataDetail, Serializable {


    /**
     * Creates, clones and validates entities; init, startEnviroment and every mode method except
     * consult, delete and dynamic go through it.
     */
    @Inject
    private ICrudService<E> service;

    /**
     * Handed to each LazyDataModelPaginator that configureDataModel builds.
     */
    @Inject
    private ISearch<E> search;

    //==================================================================================================================
    //
    // EVENT DETAIL - INICIO
    //
    //==================================================================================================================
    @Inject
    @PelveRiaEventDataDetailStartEnviromentInsert
    private Event<CrudDataDetail<E>> eventStartInsert;
    @Inject
    @PelveRiaEventDataDetailStartEnviromentClone
    private Event<CrudDataDetail<E>> eventStartClone;
    @Inject
    @PelveRiaEventDataDetailStartEnviromentChange
    private Event<CrudDataDetail<E>> eventStartChange;
    /**
     * Fired by consult and also by every reset in startEnviroment, including the one run from
     * init, so its observers see both the blank entity and real records.
     */
    @Inject
    @PelveRiaEventDataDetailStartEnviromentConsult
    private Event<CrudDataDetail<E>> eventStartConsult;
    @Inject
    @PelveRiaEventDataDetailStartEnviromentDelete
    private Event<CrudDataDetail<E>> eventStartDelete;
    @Inject
    @PelveRiaEventDataDetailStartEnviromentDynamic
    private Event<CrudDataDetail<E>> eventStartDynamic;
    //==================================================================================================================

    //==================================================================================================================
    // EVENT VALID - INICIO
    //==================================================================================================================
    @Inject
    @PelveRiaEventValidInsert
    private Event<E> validInsert;
    /**
     * Fired for inserts, clones and changes alike, after the action-specific event and before the
     * service validation.
     */
    @Inject
    @PelveRiaEventValidInsertChange
    private Event<E> validInsertChange;
    @Inject
    @PelveRiaEventValidChange
    private Event<E> validChange;
    @Inject
    @PelveRiaEventValidDelete
    private Event<E> validDelete;
    //==================================================================================================================

    private ColumnsList listColumnDataTable;

    /**
     * Built by createMenu; getMenuActions reads it, so createMenu must run first.
     */
    private IAcessMenu acessMenu;

    /**
     * The record shown in the panel; replaced by a fresh service entity on every reset.
     */
    private E entity;
    /**
     * Snapshot taken by change, with the id copied explicitly, so cancel can restore the pre-edit
     * values.
     */
    private E originalEntity;
    /**
     * Copies of the whole master detail collection taken when a change starts; cancel puts them
     * back in place of the live collection.
     */
    private Collection<E> listBeforeChange;
    private ICrudEntity entityMaster;
    /**
     * Chooses which validation save runs; any action other than insert, clone or change is
     * validated as a delete.
     */
    private ActionCrudType action;
    private boolean disableInsert;
    private boolean disableChange;
    private boolean disableConsult;
    private boolean disableDelete;
    /**
     * Set only by insert, clone and change, and cleared by save, cancel and startEnviroment.
     */
    private boolean required;
    private boolean blocked;
    /**
     * True while a record is open. Every mode method checks it and refuses to open a second one,
     * so only a successful save or a cancel lets a new action start.
     */
    private boolean modeShowData;

    /**
     * Panel class: "collapse" keeps it closed and "collapse in" shows it.
     */
    private String classCollapse;

    /**
     * Set only by dynamic; every other mode and each reset clear it, which switches off the
     * dynamic label, style and blocking.
     */
    private transient PelveRiaDynamicDetailShowDataController annotationDynamic;

    private LazyDataModelPaginator<E> dataModel;

    private transient java.util.function.Predicate<E> filterDataModel;
    private transient Comparator<E> orderDataModel;

    /**
     * Run at the end of each mode start, after the start event, just before the panel opens.
     */
    private transient Runnable processStartEnviroment;
    private transient Consumer<E> processAfterSave;
    private transient Consumer<E> processAfterCancel;

    /**
     * Starts as an empty list so the view never reads null before a setter runs.
     */
    private java.util.List<E> selections = new ArrayList<>();

    /**
     * Runs after injection, so the service is available to create the first blank entity.
     */
    @PostConstruct
    private void init() {

        startEnviroment();
    }

    //==================================================================================================================
    //
    // GETTERS AND SETTERS
    //
    //==================================================================================================================
    public E getEntity() {

        return this.entity;
    }

    public void setEntity(final E entity) {

        this.entity = entity;
    }

    public java.util.function.Predicate<E> getFilterDataModel() {

        return filterDataModel;
    }

    public void setFilterDataModel(final java.util.function.Predicate<E> filterDataModel) {

        this.filterDataModel = filterDataModel;
    }


    public Comparator<E> getOrderDataModel() {

        return orderDataModel;
    }

    public void setOrderDataModel(final Comparator<E> orderDataModel) {

        this.orderDataModel = orderDataModel;
    }

    public ICrudService<E> getService() {

        return service;
    }

    public ISearch<E> getSearch() {

        return search;
    }

    public ActionCrudType getAction() {

        return action;
    }

    public void setAction(ActionCrudType action) {

        this.action = action;
    }

    public String getClassCollapse() {

        return classCollapse;
    }

    public void setClassCollapse(String classCollapse) {

        this.classCollapse = classCollapse;
    }

    @Override
    public java.util.List<IColumnList> getListColumnDataTable() {

        // A missing column configuration logs a warning and yields an empty table instead of
        // failing the view.
        if (listColumnDataTable == null) {
            LogUtils.warning("PELVERIA ERROR: CrudDataDetail " + getClass().getSimpleName() + " não configurado as colunas @PelveRiaColumnDataTable");
            return new ArrayList<>();
        }
        // Hidden columns are dropped here; getColumnDataTable below still finds them.
        return listColumnDataTable.stream().filter(IColumnList::isVisible).collect(Collectors.toList());
    }

    @Override
    public void setListColumnDataTable(final ColumnsList listColumnDataTable) {

        this.listColumnDataTable = listColumnDataTable;
    }

    public java.util.List<E> getSelections() {

        return selections;
    }

    public void setSelections(final java.util.List<E> selections) {

        this.selections = selections;
    }

    public boolean isRequired() {

        return required;
    }

    /**
     * Matches on the field name and includes hidden columns, unlike getListColumnDataTable.
     */
    public Optional<IColumnList> getColumnDataTable(final String field) {

        return listColumnDataTable.stream().filter(c -> c.getField().equals(field)).findAny();
    }

    /**
     * Rebuilds the model on every call, even when one already exists.
     */
    public LazyDataModelPaginator<E> createDataModelFromMasterDirect(final ICrudEntity entityMaster) {

        this.entityMaster = entityMaster;
        this.configureDataModel();
        return this.dataModel;
    }

    public LazyDataModelPaginator<E> createDataModelFromMaster(final ICrudEntity entityMaster) {

        this.entityMaster = entityMaster;
        // Rebuilds only when there is no model yet or it has no rows. For example, a master with
        // three details builds the model once, and later calls return that same model until
        // clearDataModel runs. A null master returns the current model unchanged, possibly null.
        if (entityMaster != null && (this.dataModel == null || this.dataModel.getRowCount() == 0)) {
            this.configureDataModel();
        }

        return this.dataModel;
    }

    public boolean isDisableInsert() {

        return disableInsert;
    }

    public void setDisableInsert(boolean disableInsert) {

        this.disableInsert = disableInsert;
    }

    public boolean isDisableChange() {

        return disableChange;
    }

    public void setDisableChange(boolean disableChange) {

        this.disableChange = disableChange;
    }

    public boolean isDisableConsult() {

        return disableConsult;
    }

    public void setDisableConsult(boolean disableConsult) {

        this.disableConsult = disableConsult;
    }

    public boolean isDisableDelete() {

        return disableDelete;
    }

    public void setDisableDelete(boolean disableDelete) {

        this.disableDelete = disableDelete;
    }


    /**
     * Order: the insert event, then the shared insert-or-change event, then the service; any
     * exception stops the chain and reaches the catch in save.
     */
    public void validInsert() {

        this.validInsert.fire(this.entity);
        this.validInsertChange.fire(this.entity);
        this.service.validInsert(this.entity);
    }

    /**
     * A clone is validated exactly like an insert.
     */
    public void validClone() {

        this.validInsert();
    }

    public void validChange() {

        this.validChange.fire(this.entity);
        this.validInsertChange.fire(this.entity);
        this.service.validChange(this.entity);
    }

    /**
     * Delete has no shared event, only its own and the service check.
     */
    public void validDelete() {

        this.validDelete.fire(this.entity);
        this.service.validDelete(this.entity);
    }

    /**
     * The blank entity is linked to the master before the start event, so observers already see
     * the link. Only insert reads the tabName request parameter to show the tab.
     */
    public void insert() {

        if (this.isModeShowData()) {
            return;
        }
        this.annotationDynamic = null;
        this.action = ActionCrudType.INSERT;
        this.entity = this.service.createEntity();
        this.saveEntityMasterInDetail();
        this.eventStartInsert.fire(this);
        this.required = true;
        this.modeShowData = true;
        this.showDataTab();
        if (this.processStartEnviroment != null) {
            this.processStartEnviroment.run();
        }
        this.collapseIn();
    }

    public void clone(final E entity) {

        if (this.isModeShowData()) {
            return;
        }

        this.annotationDynamic = null;
        this.action = ActionCrudType.CLONE;
        this.entity = service.cloneEntity(entity);
        this.eventStartClone.fire(this);
        this.required = true;
        this.modeShowData = true;
        if (this.processStartEnviroment != null) {
            this.processStartEnviroment.run();
        }
        this.collapseIn();
    }

    /**
     * The original entity and the whole master collection are copied before the entity is taken
     * out of that collection. The row stays removed until save adds it back or cancel restores the
     * snapshot.
     */
    public void change(final E entity) {

        if (this.isModeShowData()) {
            return;
        }

        this.originalEntity = (E) CloneEntityUtils.clone(entity);
        this.originalEntity.setId(entity.getId());
        this.saveListBeforeChange();
        // Matches by non-null id, so a detail with a null id is left in the collection.
        this.removeEntityFromEntityMaster(entity);
        this.entity = this.service.cloneEntity(entity, false);
        this.entity.setId(entity.getId());
        this.annotationDynamic = null;
        this.action = ActionCrudType.CHANGE;
        // From here on the panel edits the instance that was passed in.
        this.entity = entity;
        this.eventStartChange.fire(this);
        this.required = true;
        this.modeShowData = true;
        if (this.processStartEnviroment != null) {
            this.processStartEnviroment.run();
        }
        this.collapseIn();
    }

    /**
     * Read-only modes leave required false.
     */
    public void consult(final E entity) {

        if (this.isModeShowData()) {
            return;
        }
        this.annotationDynamic = null;
        this.action = ActionCrudType.CONSULT;
        this.entity = entity;
        this.eventStartConsult.fire(this);
        this.modeShowData = true;
        if (this.processStartEnviroment != null) {
            this.processStartEnviroment.run();
        }
        this.collapseIn();
    }

    public void delete(final E entity) {

        if (this.isModeShowData()) {
            return;
        }
        this.annotationDynamic = null;
        this.action = ActionCrudType.DELETE;
        this.entity = entity;
        this.eventStartDelete.fire(this);
        this.modeShowData = true;
        if (this.processStartEnviroment != null) {
            this.processStartEnviroment.run();
        }
        this.collapseIn();
    }

    /**
     * The annotation kept here drives getDescriptionDynamic, getStyleClass and isBlockedDetail
     * until the next reset.
     */
    public void dynamic(final E entity, PelveRiaDynamicDetailShowDataController annotationDynamic) {

        if (this.isModeShowData()) {
            return;
        }
        this.annotationDynamic = annotationDynamic;
        this.action = ActionCrudType.DYNAMIC;
        this.entity = entity;
        this.eventStartDynamic.fire(this);
        this.modeShowData = true;
        if (this.processStartEnviroment != null) {
            this.processStartEnviroment.run();
        }
        this.collapseIn();
    }

    /**
     * Only a change is rolled back: the entity is rebuilt from the snapshot, the master collection
     * is refilled and the model rebuilt. init then resets to a fresh blank entity, so
     * processAfterCancel receives that new entity, not the cancelled one.
     */
    public void cancel() {

        if (this.action.isChange()) {
            this.entity = (E) CloneEntityUtils.clone(this.originalEntity);
            this.entity.setId(this.originalEntity.getId());
            this.rollbackListBeforeChangeToEntityMaster();
            this.configureDataModel();
        }
        this.atualizaDatatableTabBodyViaJavaScript();
        this.modeShowData = false;
        this.required = false;
        try {
            init();
            if (this.processAfterCancel != null) {
                this.processAfterCancel.accept(this.entity);
            }
        } catch (InsertException e) {
            LogUtils.generate(e);
        }
        this.collapse();
    }

    /**
     * && binds tighter than ||, so this is three alternatives: the blocked flag, a dynamic
     * annotation with blockedDetail, or an action outside insert, change and clone. For example,
     * consult gives true, and change with no flag and no annotation gives false.
     */
    public boolean isBlockedDetail() {

        return this.blocked || this.annotationDynamic != null && this.annotationDynamic.blockedDetail()
                || !this.action.isInsert()
                && !this.action.isChange()
                && !this.action.isClone();
    }

    /**
     * On any exception, from validation or reflection, the message goes to JSF and modeShowData
     * stays true, so the record stays open for correction.
     */
    public void save() {

        try {
            if (this.action.isInsert()) {
                // Linked again before validation, in case the master reference on the entity was
                // altered while editing.
                this.saveEntityMasterInDetail();
                this.validInsert();
            } else if (this.action.isClone()) {
                this.validClone();
            } else if (this.action.isChange()) {
                this.validChange();
            } else {
                this.validDelete();
            }
            // A null field means the collection was reached through a getter, or not found at all,
            // so the table model is not rebuilt below.
            Field fieldCollection = ajustMaster();

            if (this.processAfterSave != null) {
                this.processAfterSave.accept(this.entity);
            }
            this.hideDataTab();
            this.required = false;
            this.modeShowData = false;
            // Resets after the callback, so processAfterSave still receives the saved entity.
            this.startEnviroment();
            if (fieldCollection != null) {
                this.configureDataModel();
            }
            this.atualizaDatatableTabBodyViaJavaScript();
        } catch (final Exception e) {
            JsfUtils.addMessageError(e);
        }
    }

    /**
     * Because createDataModelFromMaster keeps a non-empty model, call clearDataModel first to
     * force a rebuild.
     */
    public void refresh() {

        this.startEnviroment();
        this.createDataModelFromMaster(this.entityMaster);
    }

    /**
     * Makes the next createDataModelFromMaster call rebuild from the master.
     */
    public void clearDataModel() {

        this.dataModel = null;
    }

    public Consumer<E> getProcessAfterSave() {

        return processAfterSave;
    }

    public void setProcessAfterSave(final Consumer<E> processAfterSave) {

        this.processAfterSave = processAfterSave;
    }

    public Consumer<E> getProcessAfterCancel() {

        return processAfterCancel;
    }

    public void setProcessAfterCancel(final Consumer<E> processAfterCancel) {

        this.processAfterCancel = processAfterCancel;
    }

    public Runnable getProcessStartEnviroment() {

        return processStartEnviroment;
    }

    public void setProcessStartEnviroment(final Runnable processStartEnviroment) {

        this.processStartEnviroment = processStartEnviroment;
    }

    public java.util.List<ItemMenuArch> getMenuActions() {

        // Sorted on each call by the menu item order; the source list is left as it is.
        return this.acessMenu.getMenuActions().stream().sorted(Comparator.comparing(ItemMenuArch::getOrder)).collect(Collectors.toList());
    }

    @Override
    public void createMenu(final Field field) {

        this.acessMenu = new AcessMenu(field);
    }

    public PelveRiaDynamicDetailShowDataController getAnnotationDynamic() {

        return this.annotationDynamic;
    }

    public String getDescriptionDynamic() {

        // The annotation's labelButton is used as a message bundle key.
        return this.annotationDynamic == null ? null : BundleUtils.messageBundle(this.annotationDynamic.labelButton());
    }

    public String getStyleClass() {

        return this.annotationDynamic == null ? null : this.annotationDynamic.styleClass().getStyleClass();
    }

    public void blocked() {

        this.blocked = true;
    }

    public void setBlocked(final boolean blocked) {

        this.blocked = blocked;
    }

    public boolean isBlocked() {

        return this.blocked;
    }

    /**
     * Bean Validation groups for the form; a new array each call, holding only Default.
     */
    public Class<?>[] groupsBeanValidation() {

        return new Class<?>[]{Default.class};
    }

    /**
     * Closes the panel and sets a blank consult state, but leaves modeShowData alone; save and
     * cancel clear it themselves.
     */
    public void startEnviroment() {

        this.collapse();
        this.annotationDynamic = null;
        this.action = ActionCrudType.CONSULT;
        this.entity = this.service.createEntity();
        this.eventStartConsult.fire(this);
        this.required = false;
    }

    //=====================================================================================================================
    //
    // PRIVATE
    //
    //=====================================================================================================================
    private void saveEntityMasterInDetail() {

        // Looks up a field on the detail whose type matches the master class; with no such field
        // the entity stays unlinked.
        final Field field = ReflectionUtils.getField(this.entity.getClass(), this.entityMaster.getClass());
        if (field != null) {
            ReflectionUtils.setValue(field, this.entity, this.entityMaster);
        }
    }

    /**
     * Works on a copy, so filtering and sorting never reorder or shrink the master collection. For
     * example, five details with a filter keeping three give a model of three, sorted if a
     * comparator is set. Without a collection field the existing model is left untouched.
     */
    private void configureDataModel() {

        java.util.List<E> lista = new ArrayList<>();

        final Field fieldCollection = ReflectionUtils.getFieldCollection(this.entityMaster.getClass(), this.entity.getClass());
        if (fieldCollection == null) {
            return;
        }
        final Collection<E> listaDetalhe = (Collection<E>) ReflectionUtils.getValueByField(this.entityMaster, fieldCollection);

        if (listaDetalhe != null) {
            lista.addAll(listaDetalhe);
        }

        if (filterDataModel != null) {
            lista = lista.stream().filter(filterDataModel).collect(Collectors.toList());
        }

        if (orderDataModel != null) {
            lista = lista.stream().sorted(orderDataModel).collect(Collectors.toList());
        }

        dataModel = new LazyDataModelPaginator<>(lista, this.search);
    }

    private void showDataTab() {

        final FacesContext context = FacesContext.getCurrentInstance();
        // The parameter value is placed inside a jQuery selector string, so it is escaped first.
        final String tabName = (String) context.getExternalContext().getRequestParameterMap().get("tabName");
        JavaScriptUtils.execute("$(document).find('" + escapeJavaScript(tabName) + "').collapse('show');");
        this.collapseIn();
    }

    private void hideDataTab() {

        final FacesContext context = FacesContext.getCurrentInstance();
        final String tabName = (String) context.getExternalContext().getRequestParameterMap().get("tabName");
        JavaScriptUtils.execute("$(document).find('" + escapeJavaScript(tabName) + "').collapse('hide');");
        this.collapse();
    }

    // Escapa o valor para uso dentro de uma string JavaScript entre aspas simples
    private static String escapeJavaScript(final String value) {

        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("<", "\\x3c");
    }

    private void removeEntityFromEntityMaster(final E entity) {

        final Field field = ReflectionUtils.getFieldCollection(this.entityMaster.getClass(), entity.getClass());
        ((Collection<ICrudEntity>) ReflectionUtils.getValueByField(this.entityMaster, field)).removeIf(e -> e.getId() != null && e.getId().equals(entity.getId()));
    }

    private void saveListBeforeChange() {

        final Field field = ReflectionUtils.getFieldCollection(this.entityMaster.getClass(), this.originalEntity.getClass());
        final Collection<E> listMaster = (Collection<E>) ReflectionUtils.getValueByField(this.entityMaster, field);
        // A HashSet of copies: entries equal by equals collapse into one, and edits to the live
        // rows do not reach the snapshot.
        this.listBeforeChange = new HashSet<>();
        listMaster.forEach(e -> {
            final E detail = (E) CloneEntityUtils.clone(e);
            detail.setId(e.getId());
            this.listBeforeChange.add(detail);
        });
    }

    private void rollbackListBeforeChangeToEntityMaster() {

        final Field field = ReflectionUtils.getFieldCollection(this.entityMaster.getClass(), this.originalEntity.getClass());
        final Collection<E> listMaster = (Collection<E>) ReflectionUtils.getValueByField(this.entityMaster, field);
        // Refills the master's own collection object in place instead of assigning a new one, so
        // anything else holding that collection sees the restored rows.
        listMaster.clear();
        listMaster.addAll(this.listBeforeChange);
    }

    private boolean isModeShowData() {

        // Warns the user before returning true, so each blocked mode method only has to return.
        if (modeShowData) {
            JavaScriptUtils.showMessageHeaderWarning(
                    BundleUtils.messageBundle("label.atencao"),
                    BundleUtils.messageBundle("message.dataDetailRegisterModeEdition")
            );
            return true;
        }
        return false;
    }

    private void atualizaDatatableTabBodyViaJavaScript() {

        // Each call runs only if the page defines that function, so pages without those tables are
        // left as they are.
        JavaScriptUtils.execute("if (typeof updateDataTableTabBody == 'function') { updateDataTableTabBody(); }");
        JavaScriptUtils.execute("if (typeof updateDataTableDivDataDetailTab == 'function') { updateDataTableDivDataDetailTab(); }");
    }

    /**
     * Finds the master's detail collection by field first. Failing that, it scans the master's own
     * declared methods for the first one returning a collection whose element type the entity
     * class is assignable from, and calls it.
     */
    private Field ajustMaster() throws IllegalAccessException, InvocationTargetException {

        final Field fieldCollection = ReflectionUtils.getFieldCollection(this.entityMaster.getClass(), this.entity.getClass());
        Collection<E> listaDetalhe = null;
        if (fieldCollection == null) {
            // Se não encontrou pelo atributo, procura um método do master que retorne a coleção do detalhe
            final Method[] allMethods = this.entityMaster.getClass().getDeclaredMethods();
            for (final Method method : allMethods) {
                if (Collection.class.isAssignableFrom(method.getReturnType())) {
                    final ParameterizedType parameterizedType = (ParameterizedType) method.getGenericReturnType();
                    if (parameterizedType != null) {
                        final Class<?> classGeneric = (Class<?>) parameterizedType.getActualTypeArguments()[0];
                        if (classGeneric != null) {
                            if (this.entity.getClass().isAssignableFrom(classGeneric)) {
                                listaDetalhe = (Collection<E>) ReflectionUtils.executeMethod(this.entityMaster, method.getName());
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            listaDetalhe = (Collection<E>) ReflectionUtils.getValueByField(this.entityMaster, fieldCollection);
        }

        if (listaDetalhe == null) {
            // A new set is written back only when the collection came from a field; otherwise it
            // is just discarded.
            listaDetalhe = new HashSet<>();
        }

        // Remove then add replaces an equal element for insert, clone and change, while delete
        // only removes; both rely on the entity's equals.
        listaDetalhe.remove(this.entity);
        if (!this.action.isDelete()) {
            listaDetalhe.add(this.entity);
        }

        // A collection reached through a method was changed in place and is not written back.
        if (fieldCollection != null) {
            ReflectionUtils.setValue(fieldCollection, this.entityMaster, listaDetalhe);
        }
        return fieldCollection;
    }

    private void collapse() {

        this.classCollapse = "collapse";
    }

    private void collapseIn() {

        this.classCollapse = "collapse in";
    }
}
