/*
 * Abstract base for a PrimeFaces list page of entities of type E, which it searches, pages,
 * exports and opens for consultation. During post-construction it reads the list annotation, binds
 * an optional BPM task from the request, builds the access menu, visible columns, search fields
 * and report group and order pickers, restores the saved search and may run the first search.
 * Every search and clear fires CDI events before and after it changes the shared ISearch, and the
 * search state is saved under the controller class. Menu actions and render or disable checks are
 * dispatched by method name through ProcessMethod or reflection, and consult navigation hands its
 * state to the data page through TransferListToData before a redirect.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.bpm.util.BpmUtils;
import br.com.pelveria.core.annotation.AnnotationUtils;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallConsult;
import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.annotation.PelveRiaEventSearchAfter;
import br.com.pelveria.core.annotation.PelveRiaEventSearchBefore;
import br.com.pelveria.core.annotation.PelveRiaEventSearchClearAfter;
import br.com.pelveria.core.annotation.PelveRiaEventSearchClearBefore;
import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.core.crud.report.IReportList;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IAcessMenu;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.ItemMenuArch;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.model.type.OrderType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.event.Event;
import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.faces.application.FacesMessage;
import jakarta.faces.context.FacesContext;
import jakarta.inject.Inject;
import jakarta.persistence.metamodel.Attribute;

import org.camunda.bpm.engine.RuntimeService;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

/**
 * E is the entity type, S its service and R its repository, and the injected service and
 * repository fields take these types.
 */
@SuppressWarnings({"squid:MaximumInheritanceDepth", "unchecked"})
public abstract class BaseListController<E extends IIdentity,
        S extends IBaseService<E>, R extends BaseRepository<E>>
        extends BaseController<E> implements IBaseListController<E, S, R> {

    // Marked transient, so Java serialization of the controller skips it, as it does the
    // repository and the annotation.
    @Inject
    private transient S service;

    @Inject
    private transient R repository;

    // Holds the filters, params, field orders and saved page, and is shared by the data model,
    // every export and the saved-search calls.
    @Inject
    private ISearch<E> search;

    // Resolved on each export through get(), not once at injection.
    @Inject
    private Instance<IReportList> reportList;

    // The four search events let observers read or change the ISearch before and after a clear and
    // before and after a search.
    @Inject
    @PelveRiaEventSearchClearBefore
    private Event<ISearch<E>> eventSearchClearBefore;

    @Inject
    @PelveRiaEventSearchClearAfter
    private Event<ISearch<E>> eventSearchClearAfter;

    @Inject
    @PelveRiaEventSearchBefore
    private Event<ISearch<E>> eventSearchBefore;

    @Inject
    @PelveRiaEventSearchAfter
    private Event<ISearch<E>> eventSearchAfter;

    // Stays null when neither the runtime class nor its direct superclass carries the annotation,
    // and each reader checks for that case.
    private transient PelveRiaListController listControllerAnnotation;
    private IAcessMenu acessMenu;
    // Null until the first fillDataModelList, and set back to null by clearFilter.
    private LazyDataModelPaginator<E> dataModel;
    private List<IIdentity> selections = new ArrayList<>();
    private ColumnsList columnsList;
    private DualListModel<Map<String, String>> reportGroupList;
    private DualListModel<Map<String, String>> reportOrderList;
    private OrderType orderType;
    // Overwritten by every redirectPageData call, including with null.
    private String idDynamicAction;

    // The order matters: the annotation is read before configSearch and searchAllPosConstruct use
    // it, columnsList exists before configSearch hands it on and before configGroupOrder lists
    // columns, and the saved search is restored before the first search builds the data model from
    // it.
    @PostConstruct
    private void init() {
        configListController();
        configDataBpm();
        configAcessMenu();
        confiColumnList();
        configSearch();
        configGroupOrder();
        restoreLastSearch();
        searchAllPosConstruct();
    }
    
    private void configListController() {
    	// Only the runtime class and its direct superclass are checked, and ancestors further up
    	// are ignored.
    	listControllerAnnotation = getClass().getAnnotation(PelveRiaListController.class);
        if (listControllerAnnotation == null) {
            listControllerAnnotation = getClass().getSuperclass().getAnnotation(PelveRiaListController.class);
        }
    }

    private void confiColumnList() {
        columnsList = ColumnsList.create(getService().getClassEntity(), getClass());
    }

    private void configAcessMenu() {
        acessMenu = new AcessMenu(this);
    }

    private void searchAllPosConstruct() {
        // With no annotation at all, the search runs during construction by default.
        if (listControllerAnnotation == null || listControllerAnnotation.searchAllPosConstruct()) {
            fillDataModelList();
        }
    }

    private void configSearch() {
        // Search fields come from the controller class only when the annotation asks for that, and
        // otherwise from the service's entity class.
        if (listControllerAnnotation != null && listControllerAnnotation.onlyFieldSearchThisClassOrPackageInfo()) {
            getSearch().createFields(getClass());
        } else {
            getSearch().createFields(getService().getClassEntity());
        }
        // The logic source is the simple name of the direct superclass, not of the runtime class.
        getSearch().setLogicFrom(getClass().getSuperclass().getSimpleName());
        getSearch().setColumnsList(columnsList);
    }

    private void configDataBpm() {
        // With no taskId request parameter there is no task; the revoke flag is true only for "S"
        // in any case, and a missing parameter defaults to "N".
        String taskId = JsfUtils.getParameterRequest("taskId");
        setTask(taskId == null ? null : BpmUtils.getTaskBpm(taskId));
        setRevokeTaskOnCancelReturn(JsfUtils.getParameterRequest("revokeTaskOnCancelReturn", "N").equalsIgnoreCase("S"));
        // The process instance is looked up by id, and singleResult expects exactly one match to
        // give the business key.
        if (getTask().isPresent()) {
            RuntimeService runtimeService = CDI.current().select(RuntimeService.class).get();
            getTask().get().setBusinessKey(runtimeService.createProcessInstanceQuery().
                    processInstanceId(getTask().get().getProcessInstanceId()).singleResult().getBusinessKey());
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
    public ISearch<E> getSearch() {
        return search;
    }

    @Override
    public boolean isDisabledAttributeOrder(Map<String, String> attribute) {
        // Returns true exactly when the attribute equals an entry of the group target list,
        // compared by map content.
        for (Map<String, String> item : reportGroupList.getTarget()) {
            if (item.equals(attribute) && reportGroupList.getTarget().contains(attribute)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTransferReportGroup(TransferEvent event) {
        onReorderReportGroup();
    }

    // Rebuilds the order target so that grouped attributes come first, then the rest of the order
    // target. Each grouped entry is removed from both sides of the order picker first. Example:
    // group target [A] and order target [B, A] give the order target [A, B], with A also taken out
    // of the order source.
    @Override
    public void onReorderReportGroup() {
        List<Map<String, String>> lista = new ArrayList<>();
        for (Map<String, String> item : reportGroupList.getTarget()) {
            reportOrderList.getSource().remove(item);
            reportOrderList.getTarget().remove(item);
            lista.add(item);
        }
        for (Map<String, String> item : reportOrderList.getTarget()) {
            lista.add(item);
        }
        reportOrderList.setTarget(lista);
    }

    @Override
    public List<IColumnList> getListColumnDataTable() {
        return columnsList.stream().filter(IColumnList::isVisible).collect(Collectors.toList());
    }

    @Override
    public void setValueFilter(String attributeOrId, Object value) {
        getSearch().setValue(attributeOrId, value);
    }

    @Override
    public List<IIdentity> getSelections() {
        // Returns a new list, so changes the caller makes do not reach the field.
        return selections.stream().collect(Collectors.toList());
    }

    @Override
    public void setSelections(List<IIdentity> selections) {
        // Keeps the given list itself, without copying it.
        this.selections = selections;
    }

    @Override
    public boolean isExistsActionDynamic() {
        return getMenuActions().stream().anyMatch(i -> i.isRendered() && i.isDynamic());
    }

    @Override
    public List<ItemMenuArch> getMenuActions() {
        // acessMenu is null only before init has run configAcessMenu.
        if (acessMenu == null) {
            return List.of();
        }
        // Sorted by ascending getOrder into a new list on every call; the sort is stable, so equal
        // orders keep the menu's sequence.
        return acessMenu.getMenuActions().stream().sorted(Comparator.comparing(ItemMenuArch::getOrder))
                .collect(Collectors.toList());
    }

    /**
     * Executes the method(s) described in {@code metodo} through {@link ProcessMethod},
     * passing the ID of the row. Errors are shown in the page header.
     *
     * @param metodo contain one ou more method to invoke
     * @param row The object column
     *
     * @see ProcessMethod
     */
    @Override
    public void processMethodMenuAction(final String metodo, E row) {
        try {
            // ProcessMethod receives the row's id, not the row, so row must not be null.
            ProcessMethod.execute(this, metodo, row.getId());
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    @Override
    public void processMethodMenuAction(final String metodo) {
        try {
            // Finds the named method on the runtime class and calls it on this with no arguments;
            // lookup failures, reflective failures and errors from the method itself all show in
            // the page header.
            ReflectionUtils.getMethod(getClass(), metodo).invoke(this);
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    @Override
    public StreamedContent processMethodMenuDownload(String method, E row) {
        try {
            // Unlike the action variants, a failed download adds a JSF error message and returns
            // null instead of a stream.
            return ProcessMethod.generateStreamedContent(this, method, row);
        } catch (Exception ex) {
            JsfUtils.addMessageError(ex);
            return null;
        }
    }

    /**
     * Evaluates the given method on the row to decide whether the component
     * is rendered.
     *
     * @param method The method to be invoked and returns a boolean.
     * @param row The object column
     * @return the result of the method, or true when no method is given
     *
     * @see ProcessMethod
     */
    @Override
    public boolean processMethodRenderedEvaluation(final String method, E row) throws InvocationTargetException, IllegalAccessException {
        // A null or empty method name means the component is rendered.
        if (method == null || method.isEmpty()) {
            return true;
        }
        return ProcessMethod.evaluation(this, method, row);
    }

    @Override
    public boolean processRenderedEvaluation(Predicate<E> evaluate, E row) {
        // The two predicate checks default in opposite directions: a null predicate renders the
        // row and does not disable it.
        if (evaluate == null) {
            return true;
        }
        return evaluate.test(row);
    }

    @Override
    public boolean processDisabledEvaluation(Predicate<E> evaluate, E row) {
        if (evaluate == null) {
            return false;
        }
        return evaluate.test(row);
    }

    @Override
    public boolean processMethodDisabledEvaluation(final String method, E row) throws InvocationTargetException, IllegalAccessException {
        // A null or empty method name means not disabled, and the short-circuit keeps
        // ProcessMethod from being called then.
        return method != null && !method.isEmpty() && ProcessMethod.evaluation(this, method, row);
    }

    @Override
    public void onRowSelect(SelectEvent event) {
        // Assumes the selected object is an IIdentity with a non-null id, or the cast or toString
        // throws.
        FacesMessage msg = new FacesMessage("ID Marcado", ((IIdentity) event.getObject()).getId().toString());
        FacesContext.getCurrentInstance().addMessage(null, msg);
    }

    @Override
    public void onRowUnselect(UnselectEvent event) {
        FacesMessage msg = new FacesMessage("ID Desmarcado", ((IIdentity) event.getObject()).getId().toString());
        FacesContext.getCurrentInstance().addMessage(null, msg);
    }

    @Override
    public void fillDataModelList() {
        try {
            // Before-event observers can still change the search before the paginator is built
            // from it. The after event and the save run only if construction succeeds, and any
            // failure leaves dataModel as it was and shows in the header.
            resetDataTable();
            eventSearchBefore.fire(getSearch());
            dataModel = new LazyDataModelPaginator<>(getRepository(), getSearch());
            eventSearchAfter.fire(getSearch());
            saveLastSearch();
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    @Override
    public LazyDataModelPaginator<E> getDataModel() {
        return dataModel;
    }

    @Override
    public void changePageDataTableEvent(PageEvent pageEvent) {
        // The new page index is stored in the search and persisted at once, so a restored search
        // returns to that page.
        getSearch().savePageDataTable(pageEvent.getPage());
        saveLastSearch();
    }

    @Override
    public void saveLastSearch() {
        // Saved state is keyed by the runtime controller class, the same key restoreLastSearch
        // reads.
        getSearch().saveLastSearch(getClass());
    }

    @Override
    public void restoreLastSearch() {
        getSearch().restoreLastSearch(getClass());
    }

    @Override
    public StreamedContent exportPdf() {
        // PDF and TXT use executeSearch, sorted by the report order picker, together with the
        // group and order targets; Excel, CSV and XML use the unsorted repository result without
        // them.
        Collection<?> listaData = executeSearch();
        return reportList.get().exportPdf(getSearch(), listaData,
                getListColumnDataTable(), reportGroupList.getTarget(),
                reportOrderList.getTarget(), getTemplateReport(),
                isReportPortrait(), getLabelReport());
    }

    @Override
    public StreamedContent exportExcel() {
        return reportList.get().exportExcel(
                getRepository().searchAllBy(getSearch()),
                getListColumnDataTable(), getLabelReport());
    }

    @Override
    public StreamedContent exportCsv() {
        return reportList.get().exportCsv(
                getRepository().searchAllBy(getSearch()),
                getListColumnDataTable(), getLabelReport());
    }

    @Override
    public StreamedContent exportTxt() {
        Collection<?> listaData = executeSearch();
        return reportList.get().exportTxt(
                getSearch(), listaData,
                getListColumnDataTable(), reportGroupList.getTarget(),
                reportOrderList.getTarget(), getTemplateReport(),
                isReportPortrait(), getLabelReport());
    }

    @Override
    public StreamedContent exportXml() {
        return reportList.get().exportXml(
                getRepository().searchAllBy(getSearch()),
                getListColumnDataTable(), getLabelReport());
    }

    @Override
    public boolean isDisabledPrint() {
        // Needs acessMenu, which init sets, so this and the other menu flags fail if called before
        // init.
        return acessMenu.isDisabledPrint();
    }

    @Override
    public boolean isVisiblePrint() {
        return acessMenu.isVisiblePrint();
    }

    @Override
    public IAcessMenu getAcessMenu() {
        return acessMenu;
    }

    @Override
    public void clearFilter() {
        // Before-event observers still see the old filter values, and dataModel is dropped so
        // nothing is listed until the next search.
        eventSearchClearBefore.fire(getSearch());
        dataModel = null;
        getSearch().clearFilter();
        eventSearchClearAfter.fire(getSearch());
    }

    @Override
    public Optional<IColumnList> getColumnDataTable(String attributeOrId) {
        // Matches on the column's field name only and returns an empty Optional when none matches.
        return columnsList.stream()
                .filter(c -> c.getField().equals(attributeOrId)).findAny();
    }

    @Override
    public FieldSearch newSearchField(FieldType fieldType, String field,
            Object value) {
        return getSearch().newSearchField(fieldType, field, value);
    }

    @Override
    public <T> FieldSearch newSearchField(FieldType fieldType,
            Attribute<?, T> field, T value) {
        // The JPA metamodel attribute is reduced to its name, so both overloads build the same
        // field search.
        return newSearchField(fieldType, field.getName(), value);
    }

    @Override
    public List<String> getListTabFilter() {
        return getSearch().tabs();
    }

    @Override
    public Map<String, FieldSearch> getFilters() {
        return getSearch().getFilters();
    }

    @Override
    public Optional<FieldSearch> getFieldSearch(String attributeOrId) {
        // Scans the filter map for an equal key and gives an empty Optional when no key equals
        // attributeOrId.
        return getSearch().getFilters().entrySet().stream()
                .filter(es -> es.getKey().equals(attributeOrId))
                .map(es -> es.getValue()).findAny();
    }

    @Override
    public void addParam(String param, Object value) {
        getSearch().addParam(param, value);
    }

    @Override
    public void removeParam(String param) {
        getSearch().removeParam(param);
    }

    @Override
    public Map<String, Object> getParams() {
        // A read-only view: callers change params only through addParam and removeParam.
        return Collections.unmodifiableMap(getSearch().getParams());
    }

    @Override
    public void addFieldOrder(FieldOrder fieldOrder) {
        getSearch().addFieldOrder(fieldOrder);
    }

    public boolean isShowOptionReport() {
        // True when either picker has any item on either side; before configGroupOrder both are
        // null and this is false.
        return (reportGroupList != null &&
                (!reportGroupList.getSource().isEmpty() ||
                        !reportGroupList.getTarget().isEmpty())) ||
                (reportOrderList != null &&
                        (!reportOrderList.getSource().isEmpty() ||
                                !reportOrderList.getTarget().isEmpty()));
    }

    public DualListModel<Map<String, String>> getReportGroupList() {
        return reportGroupList;
    }

    public void setReportGroupList(DualListModel<Map<String, String>> reportGroupList) {
        this.reportGroupList = reportGroupList;
    }

    public DualListModel<Map<String, String>> getReportOrderList() {
        return reportOrderList;
    }

    public void setReportOrderList(DualListModel<Map<String, String>> reportOrderList) {
        this.reportOrderList = reportOrderList;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public OrderType[] getListOrderType() {
        // Every OrderType constant, in declaration order.
        return OrderType.values();
    }

    @Override
    public void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam) {
        getSearch().activeAndAddParamWhereJpa(id, nameParam, valueParam);
    }

    @Override
    public void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter) {
        getSearch().activeAndAddParamsWhereJpa(id, paramsFilter);
    }

    @Override
    public void activeWhereJpa(String id) {
        getSearch().activeWhereJpa(id);
    }

    @Override
    public void deactiveWhereJpa(String id) {
        getSearch().deactiveWhereJpa(id);
    }

    @Override
    public String getTemplateReport() {
        // Null by default; a subclass overrides this to supply a report template for PDF and TXT.
        return null;
    }

    @Override
    public String getLabelReport() {
        // The label key is built from the class the search returns; the replace removes every
        // occurrence of "Entity" in the name, not only a suffix, and the result gets the "label."
        // prefix.
        Class<?> classEntity = getSearch().getClassReturn();
        String nomeClasse = CharacterUtils.firstCaracterLowerCase(
                classEntity.getSimpleName()).replace("Entity", "");
        return "label." + nomeClasse;
    }

    @Override
    public boolean isReportPortrait() {
        // Default report orientation, which a subclass may override.
        return true;
    }

    private Collection<?> executeSearch() {
        Collection<?> listData = getRepository().searchAllBy(getSearch());
        // Sorting happens only when the order target has entries; otherwise the repository order
        // is kept. reportOrderList must already be set by configGroupOrder.
        if (reportOrderList.getTarget() != null && !reportOrderList.getTarget().isEmpty()) {
            // Only the attributes in the report order target are compared, and values are compared
            // by their toString() text, so 10 sorts before 9. An element that lacks the attribute
            // sorts before one that has it, and later attributes break ties.
            listData = listData.stream().sorted((o1, o2) -> reportOrderList.getTarget()
                    .stream().map(i -> {
                        // The "attribute" key holds the column field path that configGroupOrder
                        // stored in the picker map.
                        Optional<Object> attribute1 = ReflectionUtils
                                .getOptionalValueByName(o1, i.get("attribute"));
                        Optional<Object> attribute2 = ReflectionUtils
                                .getOptionalValueByName(o2, i.get("attribute"));
                        if (attribute1.isEmpty()) {
                            return attribute2.isEmpty() ? 0 : -1;
                        }
                        if (attribute2.isEmpty()) {
                            return 1;
                        }
                        return attribute1.get().toString().compareTo(attribute2.get().toString());
                    }).filter(c -> c != 0).findFirst().orElse(0)).collect(Collectors.toList());
        }
        return listData;
    }

    @SuppressWarnings({"squid:MethodCyclomaticComplexity",
            "squid:S3776", "squid:S135", "java:S108", "CatchMayIgnoreException"})
    public void configGroupOrder() {
        // Each call replaces both pickers, dropping any group or order choices already made.
        reportGroupList = new DualListModel<>(new ArrayList<>(), new ArrayList<>());
        reportOrderList = new DualListModel<>(new ArrayList<>(), new ArrayList<>());

        // Only visible columns are offered, and getListColumnDataTable builds a new filtered list
        // on each call.
        if (getListColumnDataTable() != null && getListColumnDataTable().size() > 0) {
            for (IColumnList columnList : getListColumnDataTable()) {
                boolean fieldValid = false;
                boolean fieldEnum = false;

                // For a dotted path only the first segment is resolved on the returned class.
                // Example: "customer.name" looks up the field "customer", and the column is left
                // out when that field's type is an enum.
                if (columnList.getField().contains(".")) {
                    fieldValid = true;
                    Field field = ReflectionUtils.getField(getSearch().getClassReturn(), columnList.getField().substring(
                            0, columnList.getField().indexOf(".")), true);
                    fieldEnum = field.getType().isEnum();
                } else {
                    try {
                        // A plain name is kept only if isAttribute confirms it, and an exception
                        // leaves fieldValid false.
                        fieldValid = ReflectionUtils.isAttribute(getSearch().getClassReturn(), columnList.getField(), false);
                    } catch (Exception e) {
                        // column not resolvable as an attribute: left out of group/order options
                    }
                }

                // Each option is a map of title and field; HashMap equality compares content, so a
                // column with the same title and field is added only once.
                if (fieldValid && !fieldEnum) {
                    Map<String, String> mapa = new HashMap<>();
                    mapa.put("label", columnList.getTitle());
                    mapa.put("attribute", columnList.getField());
                    if (!reportGroupList.getSource().contains(mapa)) {
                        reportGroupList.getSource().add(mapa);
                    }
                    if (!reportOrderList.getSource().contains(mapa)) {
                        reportOrderList.getSource().add(mapa);
                    }
                }
            }
        }
    }

    /**
     * Chama o método anotado com {@link PelveRiaCrudListBeforeCallConsult}
     * antes de redirecionar para a página de dados no action
     * {@link ActionCrudType#CONSULT}.
     *
     * @param id identificador do registro a ser consultado
     */
    @Override
    public void callConsult(Long id) {
        // The annotated method gets the id before navigation starts.
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallConsult.class, this, id);
        redirectPageDataConsult(id);
    }

    /**
     * Chama o método anotado com {@link PelveRiaCrudListBeforeCallConsult}
     * antes de redirecionar para a página de dados no action {@link
     * ActionCrudType#CONSULT}.
     *
     * @param identity objeto a ser consultado
     * @see #callConsult(java.lang.Long)
     */
    @Override
    public void callConsult(E identity) {
        // An unsaved object (no id) goes to the data page as it is.
        if (identity.getId() == null) {
            redirectPageData(ActionCrudType.CONSULT, identity, null, null, null);
            return;
        }
        callConsult(identity.getId());
    }

    private void redirectPageDataConsult(Long id) {
        // Consult by id sends no entity, only the id.
        redirectPageData(ActionCrudType.CONSULT, null, id, null, null);
    }

    protected void redirectPageData(ActionCrudType actionCrud, E entity, Long idEntity, String idDynamic, String labelMenuDynamic) {
        // Stored even when null, so getIdDynamicAction always reflects the latest redirect.
        this.idDynamicAction = idDynamic;
        String pageData = getPageData();
        // Forces a JSF redirect unless the page already says how to redirect. Example:
        // "data.xhtml" becomes "data.xhtml?faces-redirect=true", and "data.xhtml?x=1" becomes
        // "data.xhtml?x=1&faces-redirect=true". getPageData must not return null.
        if (!pageData.contains("faces-redirect=")) {
            pageData = pageData.concat((pageData.contains("?") ? "&" : "?")
                    .concat("faces-redirect=true"));
        }
        // The transfer object for the entity class is cleared and then filled field by field, so
        // it carries the action, entity or id, dynamic data and task to the data page.
        TransferListToData<E> transferListToData = new TransferListToData<>(classEntity());
        transferListToData.clear();
        transferListToData.setActionCrud(actionCrud);
        transferListToData.setEntity(entity);
        transferListToData.setIdEntity(idEntity);
        transferListToData.setIdDynamic(idDynamic);
        transferListToData.setLabelMenuDynamic(labelMenuDynamic);
        // This is null when no dynamic id is given or when no PelveRiaDynamicShowDataController on this
        // class has that id.
        transferListToData.setAnnotationDynamic(idDynamic == null ? null : getArchDynamicMenuWithDataAction(idDynamic));
        // The task id is set only when a task is bound; the revoke flag is sent as "S" or "N", the
        // same form the request parameter uses.
        getTask().ifPresent(t -> transferListToData.setIdTask(t.getId()));
        transferListToData.setRevokeTaskOnCancelReturn(isRevokeTaskOnCancelReturn() ? "S" : "N");
        JsfUtils.redirect(pageData);
    }

    @Override
    public String getIdDynamicAction() {
        return idDynamicAction;
    }

    private PelveRiaDynamicShowDataController getArchDynamicMenuWithDataAction(String idDynamic) {
        // Reads every repeated PelveRiaDynamicShowDataController on the runtime class and returns
        // one whose id equals idDynamic, or null.
        return Arrays.stream(getClass().getAnnotationsByType(PelveRiaDynamicShowDataController.class))
                .filter(a -> a.id().equals(idDynamic)).findAny().orElse(null);
    }

    @Override
    public boolean isDisabledInsert() {
        // Insert flags come from the access menu, like the print flags.
        return acessMenu.isDisabledInsert();
    }

    @Override
    public boolean isVisibleInsert() {
        return acessMenu.isVisibleInsert();
    }
}
