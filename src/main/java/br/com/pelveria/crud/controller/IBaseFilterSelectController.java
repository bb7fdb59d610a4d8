/*
 * Declares the lookup contract. The user types a code or description, searchCodeLookup resolves a
 * code, and a lazy paged model and a selectable model feed the dialog table. Row select, unselect
 * and toggle handlers update the selections, and a separate accumulated list keeps the picks.
 * Filters are FieldSearch entries plus named JPA where clauses that can be activated with
 * parameters or deactivated. Selections and the accumulated list are typed List<? super E>, so a
 * List<IIdentity> or List<Object> fits as well as a List<E>.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.FieldType;

import jakarta.persistence.metamodel.Attribute;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleSelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.SelectableDataModel;

/**
 * Controller of a lookup (filter and select) of entity E: code and description fields, a dialog
 * with a lazy table, single or accumulated selection.
 *
 * @param <E> entity
 */
public interface IBaseFilterSelectController<E extends IIdentity> extends IBaseController<E> {

    void addValue(List lista);

    IBaseService<E> getService();

    BaseRepository<E> getRepository();

    void selectRecnoTable(Long id);

    void clearSelected();

    LazyDataModelPaginator<E> getDataModel();

    List<E> getListData();

    <T extends IIdentity> List<T> getListData(Class<T> classResult);

    List<? super E> getSelections();

    void setSelections(List<? super E> selections);

    void onToggleSelect(ToggleSelectEvent event);

    void onRowSelect(SelectEvent event);

    void onRowUnselect(UnselectEvent event);

    List<IColumnList> getListColumnDataTable();

    Optional<IColumnList> getColumnDataTable(String field);

    E getUnicoRetorno();

    String getCodeLookup();

    void setCodeLookup(String codigo);

    String getDescriptionLookup();

    void setDescriptionLookup(String descricao);

    void searchCodeLookup();

    void searchCodeLookup(String codeLookup);

    void iniciaUnicoRetorno(E novoUnicoRetorno);

    String classCssPanelGridFilterResponsive();

    String getWidgetVar();

    ISearch<E> getSearch();

    void addValueWhereJpa(String id, Map<String, Object> values);

    void clearLookup();

    void clearFilter();

    void fillDataModelList();

    void clearDataModelList();

    SelectableDataModel<E> getSelectableDataModel();

    /**
     * The first form takes a field name and an untyped value. The second takes a JPA metamodel
     * Attribute whose type parameter T makes the compiler check that the value matches the
     * attribute's type.
     */
    FieldSearch newSearchField(FieldType fieldType, String field, Object value);

    <T> FieldSearch newSearchField(FieldType fieldType, Attribute<?, T> field, T value);

    List<? super E> getListAccumulated();

    void setListAccumulated(List<? super E> listAccumulated);

    List<String> getListTabFilter();

    Map<String, FieldSearch> getFilters();

    Optional<FieldSearch> getFieldSearch(String attributeOrId);

    /**
     * The single-parameter form sets one named value and the map form sets several. Like
     * activeWhereJpa and deactiveWhereJpa, both pick the clause by its id.
     */
    void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam);

    void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter);

    void activeWhereJpa(String id);

    void deactiveWhereJpa(String id);
}
