/*
 * Manages one detail collection of a master entity on a data page. It holds an injected service, a
 * search and a start-consult event, plus the detail entity being edited, its action, required,
 * blocked and show-mode flags, a CSS collapse class and a paginated data model. The model is built
 * once from the master's collection field for the detail type, optionally filtered and sorted by
 * hooks set by the caller. consult enters show mode and expands the panel. cancel and
 * startEnviroment return to a fresh entity in CONSULT action with the panel collapsed, firing the
 * event. The owning controller supplies the menu and the column list through createMenu and
 * setListColumnDataTable.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.annotation.PelveRiaEventDataDetailStartEnviromentConsult;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.exception.InsertException;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IAcessMenu;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.ItemMenuArch;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.JavaScriptUtils;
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
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.event.Event;
import jakarta.inject.Inject;

public abstract class BaseDataDetail<E extends IIdentity> implements IDataDetail, Serializable {

    @Inject
    private IBaseService<E> service;
    @Inject
    private ISearch<E> search;
    @Inject
    @PelveRiaEventDataDetailStartEnviromentConsult
    private Event<BaseDataDetail<E>> eventStartConsult;

    /**
     * Stays null until the owning controller sets it. getListColumnDataTable handles that case by
     * logging and returning an empty list.
     */
    private ColumnsList listColumnDataTable;
    private IAcessMenu acessMenu;
    private E entity;
    private IBaseEntity entityMaster;
    private ActionCrudType action;
    private boolean required;
    private boolean blocked;
    private boolean modeShowData;
    private String classCollapse;
    private LazyDataModelPaginator<E> dataModel;

    /**
     * The hooks are transient, so they are not part of the serialized state. Each one is skipped
     * while it is null.
     */
    private transient Predicate<E> filterDataModel;
    private transient Comparator<E> orderDataModel;
    private transient Runnable processStartEnviroment;
    private transient Consumer<E> processAfterCancel;

    private List<E> selections = new ArrayList<>();

    /**
     * Construction and cancel share this entry point, and both reset the detail through
     * startEnviroment.
     */
    @PostConstruct
    private void init() {
        startEnviroment();
    }

    public E getEntity() {
        return entity;
    }

    public void setEntity(E entity) {
        this.entity = entity;
    }

    public Predicate<E> getFilterDataModel() {
        return filterDataModel;
    }

    public void setFilterDataModel(Predicate<E> filterDataModel) {
        this.filterDataModel = filterDataModel;
    }

    public Comparator<E> getOrderDataModel() {
        return orderDataModel;
    }

    public void setOrderDataModel(Comparator<E> orderDataModel) {
        this.orderDataModel = orderDataModel;
    }

    public IBaseService<E> getService() {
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

    /**
     * Returns a new list holding only the visible columns, so changes to the result do not affect
     * the stored ColumnsList.
     */
    @Override
    public List<IColumnList> getListColumnDataTable() {
        if (listColumnDataTable == null) {
            LogUtils.warning("PELVERIA ERROR: BaseDataDetail " + getClass().getSimpleName() + " não configurado as colunas @PelveRiaColumnDataTable");
            return new ArrayList<>();
        }
        return listColumnDataTable.stream().filter(IColumnList::isVisible).collect(Collectors.toList());
    }

    @Override
    public void setListColumnDataTable(ColumnsList listColumnDataTable) {
        this.listColumnDataTable = listColumnDataTable;
    }

    public List<E> getSelections() {
        return selections;
    }

    public void setSelections(List<E> selections) {
        this.selections = selections;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * Matches on the column's field name and returns any matching column.
     */
    public Optional<IColumnList> getColumnDataTable(String field) {
        return listColumnDataTable.stream().filter(c -> c.getField().equals(field)).findAny();
    }

    /**
     * The master is stored on every call, even when null. The model is built only when a master is
     * given and no model exists yet, so later calls return the same model until clearDataModel
     * discards it.
     */
    public LazyDataModelPaginator<E> createDataModelFromMaster(IBaseEntity entityMaster) {
        this.entityMaster = entityMaster;
        if (entityMaster != null && dataModel == null) {
            configureDataModel();
        }

        return dataModel;
    }

    /**
     * Refuses to switch while already in show mode, and the check itself shows a warning. The
     * event fires before show mode is set, then the start hook runs, and the panel is expanded
     * last.
     */
    public void consult(E entity) {

        if (isModeShowData()) {
            return;
        }

        action = ActionCrudType.CONSULT;
        this.entity = entity;

        eventStartConsult.fire(this);
        modeShowData = true;

        if (processStartEnviroment != null) {
            processStartEnviroment.run();
        }

        collapseIn();
    }

    /**
     * Refreshes the client tables, leaves show mode and clears required, then re-runs init.
     * Because init replaces the entity with a new instance first, processAfterCancel receives that
     * fresh entity, not the one that was being edited.
     */
    public void cancel() {
        atualizaDatatableTabBodyViaJavaScript();
        modeShowData = false;
        required = false;
        try {
            init();
            if (processAfterCancel != null) {
                processAfterCancel.accept(entity);
            }
        } catch (InsertException e) {
            LogUtils.generate(e);
        }
        collapse();
    }

    /**
     * Resets the detail and then asks for the model again. An existing model is returned
     * unchanged, so a rebuild only happens after clearDataModel.
     */
    public void refresh() {
        startEnviroment();
        createDataModelFromMaster(entityMaster);
    }

    public void clearDataModel() {
        this.dataModel = null;
    }

    public Consumer<E> getProcessAfterCancel() {
        return processAfterCancel;
    }

    public void setProcessAfterCancel(Consumer<E> processAfterCancel) {
        this.processAfterCancel = processAfterCancel;
    }

    public Runnable getProcessStartEnviroment() {
        return processStartEnviroment;
    }

    public void setProcessStartEnviroment(Runnable processStartEnviroment) {
        this.processStartEnviroment = processStartEnviroment;
    }

    /**
     * Requires createMenu to have been called first. Actions are returned sorted ascending by
     * their order value.
     */
    public List<ItemMenuArch> getMenuActions() {
        return acessMenu.getMenuActions().stream().sorted(Comparator.comparing(ItemMenuArch::getOrder)).collect(Collectors.toList());
    }

    @Override
    public void createMenu(Field field) {
        acessMenu = new AcessMenu(field);
    }

    /**
     * Has the same effect as setBlocked(true).
     */
    public void blocked() {
        this.blocked = true;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * The steps run in order: collapse, set CONSULT, fire the event, clear required, then create a
     * new entity through the service class's no-argument constructor. Any exception is printed and
     * swallowed, so a failed instantiation keeps the previous entity while the earlier steps stay
     * applied.
     */
    public void startEnviroment() {
        try {
            collapse();
            action = ActionCrudType.CONSULT;
            eventStartConsult.fire(this);
            required = false;
            entity = (E) service.getClassEntity().newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs a non-null entity for its class lookup. The master's collection is copied into a new
     * list, so filtering and sorting never change the master itself. If the master has no matching
     * field, dataModel stays null.
     */
    private void configureDataModel() {
        List<E> lista = new ArrayList<>();
        Field fieldCollection = ReflectionUtils.getFieldCollection(entityMaster.getClass(), entity.getClass());

        if (fieldCollection == null) {
            return;
        }

        Collection<E> listaDetalhe = (Collection<E>) ReflectionUtils.getValueByField(entityMaster, fieldCollection);
        if (listaDetalhe != null) {
            lista.addAll(listaDetalhe);
        }

        // Processa Filtro
        if (filterDataModel != null) {
            // Filtering happens before sorting. For example, with five detail rows and a filter
            // that keeps three, only those three are passed to the comparator.
            lista = lista.stream().filter(filterDataModel).collect(Collectors.toList());
        }

        // Processa a Ordenação
        if (orderDataModel != null) {
            lista = lista.stream().sorted(orderDataModel).collect(Collectors.toList());
        }

        dataModel = new LazyDataModelPaginator<>(lista, search);
    }

    /**
     * Besides answering the question, a true result also shows the edit-mode warning to the user.
     */
    private boolean isModeShowData() {
        if (modeShowData) {
            JavaScriptUtils.showMessageHeaderWarning(BundleUtils.messageBundle("label.atencao"), BundleUtils.messageBundle("message.dataDetailRegisterModeEdition"));
            return true;
        }

        return false;
    }

    /**
     * Each script checks with typeof first, so a page without these functions simply skips the
     * call.
     */
    private void atualizaDatatableTabBodyViaJavaScript() {
        JavaScriptUtils.execute("if (typeof updateDataTableTabBody == 'function') { updateDataTableTabBody(); }");
        JavaScriptUtils.execute("if (typeof updateDataTableDivDataDetailTab == 'function') { updateDataTableDivDataDetailTab(); }");
    }

    private Field ajustMaster() throws InvocationTargetException, IllegalAccessException {
        Field fieldCollection = ReflectionUtils.getFieldCollection(entityMaster.getClass(), entity.getClass());
        Collection<E> listaDetalhe = null;
        if (fieldCollection == null) {
            Method[] allMethods = entityMaster.getClass().getDeclaredMethods();

            for (Method method : allMethods) {
                if (Collection.class.isAssignableFrom(method.getReturnType())) {
                    ParameterizedType parameterizedType = (ParameterizedType) method.getGenericReturnType();
                    if (parameterizedType != null) {
                        Class<?> classGeneric = (Class<?>) parameterizedType.getActualTypeArguments()[0];
                        if (classGeneric != null && entity.getClass().isAssignableFrom(classGeneric)) {
                            listaDetalhe = (Collection<E>) ReflectionUtils.executeMethod(entityMaster, method.getName());
                            break;
                        }
                    }
                }
            }
        } else {
            listaDetalhe = (Collection<E>) ReflectionUtils.getValueByField(entityMaster, fieldCollection);
        }

        if (listaDetalhe == null) {
            listaDetalhe = new HashSet<>();
        }

        listaDetalhe.remove(entity);
        if (!action.isDelete()) {
            listaDetalhe.add(entity);
        }

        if (fieldCollection != null) {
            ReflectionUtils.setValue(fieldCollection, entityMaster, listaDetalhe);
        }
        return fieldCollection;
    }

    /**
     * consult switches this value to "collapse in", and startEnviroment and cancel set it back to
     * "collapse".
     */
    private void collapse() {
        classCollapse = "collapse";
    }

    private void collapseIn() {
        classCollapse = "collapse in";
    }

    /**
     * Returns the same field as isBlocked, which is set through blocked() or setBlocked.
     */
    public boolean isBlockedDetail() {
        return this.blocked;
    }

}
