/*
 * Base JSF/PrimeFaces controller for an entity that drives a filtered, lazily paginated table and
 * a lookup that resolves one record by its code. On construction it builds search fields and then
 * table columns on one shared injected ISearch, and it may load the table right away. Filter
 * clearing and searching fire CDI events before and after the search is changed or the
 * LazyDataModelPaginator is rebuilt, so observers can adjust the same ISearch. Row selection
 * handlers keep a deduplicated list of chosen rows across pages, while unicoRetorno and codeLookup
 * hold the current lookup result.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.annotation.PelveRiaEventSearchAfter;
import br.com.pelveria.core.annotation.PelveRiaEventSearchBefore;
import br.com.pelveria.core.annotation.PelveRiaEventSearchClearAfter;
import br.com.pelveria.core.annotation.PelveRiaEventSearchClearBefore;
import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.JsfUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.event.Event;
import jakarta.faces.context.FacesContext;
import jakarta.inject.Inject;
import jakarta.persistence.metamodel.Attribute;

import org.primefaces.component.datatable.DataTable;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleSelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.SelectableDataModel;

public abstract class BaseFilterSelectController<E extends IIdentity> extends BaseController<E> implements IBaseFilterSelectController<E> {

	@Inject
	private transient IBaseService<E> service;

	@Inject
	private transient BaseRepository<E> repository;

	@Inject
	private ISearch<E> search;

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
	
	private LazyDataModelPaginator<E> dataModel;
	/**
	 * selections is bound to the table's own selection, while accumulated gathers rows across
	 * pages through the select handlers; clearSelected resets both.
	 */
	private List selections = new ArrayList<>();
	private List accumulated = new ArrayList<>();
	private SelectableDataModel<E> selectableDataModel;
	private ColumnsList columnList;
	/**
	 * When set, this record's code takes precedence over codeLookup in getCodeLookup.
	 */
	private E unicoRetorno;
	private String codeLookup;
	
	private PelveRiaListController listController;
	
	@PostConstruct
	private void init(){
		search.setLogicFrom(getClass().getSimpleName());
		// A missing annotation leaves listController null, and each later check treats null as the
		// default behaviour.
		listController = getClass().getAnnotation(PelveRiaListController.class);
		
		// Fields are created before columns, and createColumns then hands the column list to the
		// search.
		createFieldSearchs();
		createColumns();
		
		// With no annotation the table is always filled at construction; with one, only when
		// searchAllPosConstruct is true.
		if (this.listController == null || this.listController.searchAllPosConstruct()){
			fillDataModelList();
		}
	}
	
	private void createColumns(){
		this.columnList = ColumnsList.create(getService().getClassEntity(), this.getClass());
		this.search.setColumnsList(this.columnList);
	}

	private void createFieldSearchs(){
		// The annotation flag chooses whether filter fields are read from this controller class or
		// from the entity class the service reports.
		if (this.listController != null && this.listController.onlyFieldSearchThisClassOrPackageInfo()){
			this.search.createFields(getClass());	
		}else{		
			this.search.createFields(getService().getClassEntity());
		}
	}
	
	@Override
	public void addValue(List lista) {
		// A null list is ignored, and unlike onRowSelect the added items are not checked for
		// duplicates.
		if (lista == null){
			return;
		}
		accumulated.addAll(lista);
	}

	@Override
	public IBaseService<E> getService() {
		return service;
	}

	@Override
	public BaseRepository<E> getRepository() {
		return repository;
	}

	@Override
	public void selectRecnoTable(Long id) {
		// Sets both the result and the typed code from the record found by id.
		E entity = getRepository().find(id);
		unicoRetorno = entity;
		codeLookup = entity.getCodeLookup();
	}

	@Override
	public void clearSelected() {
		this.selections = new ArrayList<>();
		accumulated = new ArrayList<>();
	}

	@Override
	public LazyDataModelPaginator<E> getDataModel() {
		// A fresh empty paginator is returned on each call without being stored, so dataModel
		// stays null until fillDataModelList runs.
		if (dataModel == null) {
			return new LazyDataModelPaginator<E>(new ArrayList(), search);
		}
		return dataModel;
	}

	@Override
	public List<E> getListData() {
		return  (List)getRepository().searchAllBy(this.search, classEntity());
	} 
	
	@Override
	public <T extends IIdentity> List<T> getListData(Class<T> classResult) {
		return new ArrayList<T>(getRepository().searchAllBy(this.search, classResult));
	}
	
	@Override
	public List<? super E> getSelections() {
		return this.selections;
	}

	@Override
	public void setSelections(List<? super E> selections) {
		this.selections = selections;
	}

	@Override
	public void onToggleSelect(ToggleSelectEvent event) {
		// Selecting all adds each row of the current paginator page not already held, and
		// deselecting removes each of that page's rows. Both do nothing while dataModel is null.
		if (event.isSelected() && this.dataModel != null){
			for (Object item : this.dataModel.getPaginator().getList()) {
				if (!this.accumulated.contains(item)){
					this.accumulated.add(item);
				}
			}
		}else if (this.dataModel != null){
			for (Object item : this.dataModel.getPaginator().getList()) {
				this.accumulated.remove(item);
			}
		}
	}

	@Override
	public void onRowSelect(SelectEvent event) {
		// The contains check keeps accumulated free of duplicates when a row is selected again.
		if (!this.accumulated.contains(event.getObject())){
			this.accumulated.add(event.getObject());
		}
	}

	@Override
	public void onRowUnselect(UnselectEvent event) {
		this.accumulated.remove(event.getObject());
	}

	@Override
	public List<IColumnList> getListColumnDataTable(){
		// Only visible columns are rendered.
		return this.columnList.stream().filter(c -> c.isVisible()).collect(Collectors.toList());
	}

	@Override
	public Optional<IColumnList> getColumnDataTable(String field) {
		// Matches on exact field name and returns an empty Optional if no column has it.
		return this.columnList.stream().filter(c -> c.getField().equals(field)).findAny();
	}

	@Override
	public E getUnicoRetorno() {
		return this.unicoRetorno;
	}

	@Override
	public String getCodeLookup() {
		if (this.unicoRetorno == null){
			return this.codeLookup;
		}
		return this.unicoRetorno.getCodeLookup();
	}

	@Override
	public void setCodeLookup(String codigo) {
		this.codeLookup = codigo;
	}
	
	@Override
	public String getDescriptionLookup() {
		if (this.unicoRetorno == null){
			// An empty string is returned when there is no current result.
			return "";
		}
		return this.unicoRetorno.getDescriptionLookup();
	}

	@Override
	public void setDescriptionLookup(String descricao) {
	}	

	@Override
	public void searchCodeLookup() {
		// The service is queried only when there is no result or its code differs from the typed
		// one. For example, a held result with code "10" and a typed "10" skips the query, while a
		// typed "11" replaces the result.
		if (this.unicoRetorno == null || !this.unicoRetorno.getCodeLookup().equals(this.codeLookup)){
			this.unicoRetorno = this.service.searchCodeLookup(search, null, this.codeLookup);
		}
	}

	@Override
	public void searchCodeLookup(String codeLookup) {
		if (this.unicoRetorno == null || !this.unicoRetorno.getCodeLookup().equals(codeLookup)){
			this.unicoRetorno = this.service.searchCodeLookup(search, null, codeLookup);
		}
	}

	@Override
	public void iniciaUnicoRetorno(E novoUnicoRetorno) {
		this.unicoRetorno = novoUnicoRetorno;
		
		// Clearing the result also clears the code. A non-null result leaves codeLookup untouched,
		// but getCodeLookup reads from the result anyway.
		if (this.unicoRetorno == null){
			this.codeLookup = null;
		}
	}
	
	@Override
	public String classCssPanelGridFilterResponsive() {
		// Twelve one-column grid classes, one per cell of the filter panel grid.
		return "ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1";
	}
	
	@Override
	public String getWidgetVar(){
		// The simple class name doubles as the PrimeFaces widget variable.
		return this.getClass().getSimpleName();
	}

	@Override
	public ISearch<E> getSearch() {
		return this.search;
	}

	@Override
	public void addValueWhereJpa(String id, Map<String,Object> values) {
		this.search.addParamWhereJpa(id, values);
	}

	@Override
	public void clearLookup() {
		this.unicoRetorno = null;
		this.codeLookup = null;
	}

	@Override
	public void clearFilter() {
		// Listeners see the search before and after it is cleared, and the data model is dropped
		// before the filter values are reset.
		this.eventSearchClearBefore.fire(this.search);
		clearDataModelList();
		this.search.clearFilter();
		this.eventSearchClearAfter.fire(this.search);
	}
	
	@Override
	public void fillDataModelList() {
		try {
			String nameCompontent = null;
			// tableLookupExtension is preferred over dataTableExtension. The found DataTable is
			// reset so its state from an earlier search does not carry into the new results.
			if (JsfUtils.existsComponentId("tableLookupExtension")) {
				nameCompontent = JsfUtils.findComponentClientId("tableLookupExtension");
			} else if (JsfUtils.existsComponentId("dataTableExtension")) {
				nameCompontent = JsfUtils.findComponentClientId("dataTableExtension");
			}
			
			if (nameCompontent != null) {
				DataTable dataTable = (DataTable) FacesContext.getCurrentInstance().getViewRoot().findComponent(nameCompontent);
				dataTable.reset();
			}
			
			// The before event fires ahead of building the model, so observers can change the
			// search the paginator will use.
			this.eventSearchBefore.fire(this.search);
			this.dataModel = new LazyDataModelPaginator<>(this.repository, this.search);
			this.eventSearchAfter.fire(this.search);
		} catch (Exception ex) {
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	@Override
	public void clearDataModelList() {
		this.dataModel = null;
	}

	@Override
	public SelectableDataModel<E> getSelectableDataModel() {
		 // Built once from getListData and cached, so later changes to the search do not refresh
		 // it.
		 if (this.selectableDataModel == null){
			 this.selectableDataModel = new SelectableDataModelImpl<E>(this.getListData());
		 }
		 return this.selectableDataModel;
	}
	
	@Override
	public FieldSearch newSearchField(FieldType fieldType, String field, Object value) {
		return this.search.newSearchField(fieldType, field, value);
	}
	
	@Override
	public <T> FieldSearch newSearchField(FieldType fieldType, Attribute<?,T> field, T value){
		// Only the JPA attribute's name is passed on, so this behaves like the String overload.
		return this.search.newSearchField(fieldType, field.getName(), value);
	}
	
	/**
	 * This and getListAccumulated return the same list instance.
	 */
	public List<E> getListaAcumulados() {
		return this.accumulated;
	}

	@Override
	public List<? super E> getListAccumulated() {
		return this.accumulated;
	}

	public void setListaAcumulados(List<E> listaAcumulados) {
		this.accumulated = listaAcumulados;
	}
	
	@Override
	public void setListAccumulated(List<? super E> listAccumulated) {
		this.accumulated = listAccumulated;
	}

	@Override
	public List<String> getListTabFilter() {
		return this.getSearch().tabs();
	}

	@Override
	public Map<String, FieldSearch> getFilters() {
		return this.getSearch().getFilters();
	}
	
	@Override
	public Optional<FieldSearch> getFieldSearch(String attributeOrId) {
		// Looks up the filter whose map key equals the given id or attribute name, and returns
		// empty if none matches.
		return this.getSearch().getFilters().entrySet().stream().filter(es -> es.getKey().equals(attributeOrId)).
				map(es -> es.getValue()).findAny();
	}

	@Override
	public void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam) {
		this.getSearch().activeAndAddParamWhereJpa(id, nameParam, valueParam);
	}

	@Override
	public void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter) {
		this.getSearch().activeAndAddParamsWhereJpa(id, paramsFilter);
	}

	@Override
	public void activeWhereJpa(String id) {
		this.getSearch().activeWhereJpa(id);
	}

	@Override
	public void deactiveWhereJpa(String id) {
		this.getSearch().deactiveWhereJpa(id);
	}
}
