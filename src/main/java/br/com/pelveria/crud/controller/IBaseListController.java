/*
 * Declares the list screen contract: the service, repository and ISearch behind the screen, and a
 * lazily paged table with configurable columns. Filters are FieldSearch entries plus free
 * parameters, field ordering and named JPA where clauses. The row menu's actions and their
 * rendered and disabled checks go by method name or by predicate. It also covers exports in five
 * formats, report settings and callConsult, which opens a record from the list. resetDataTable is
 * the only member with a body here.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IAcessMenu;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.ItemMenuArch;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.util.JsfUtils;

import jakarta.faces.context.FacesContext;
import jakarta.persistence.metamodel.Attribute;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import org.primefaces.component.datatable.DataTable;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.StreamedContent;

/**
 * Controller of the list screen of one entity: filters, lazy paged table, row menu, exports.
 *
 * @param <E> entity
 * @param <S> service
 * @param <R> repository
 */
public interface IBaseListController<E extends IIdentity, S extends IBaseService<E>, R extends BaseRepository<E>>
        extends IBaseController<E> {

    /**
     * Page of the data screen, opened by the row actions.
     */
    String getPageData();

    /**
     * Resets the paging state of the list table (id "idDataTable") when the view has one, so a
     * new search does not start on a page left over from the old one.
     */
    default void resetDataTable() {
        // The existence check has to come first. findComponent returns null on a view without this
        // table, and calling reset on that null would throw a NullPointerException.
        if (JsfUtils.existsComponentId("idDataTable")) {
            ((DataTable) FacesContext.getCurrentInstance().getViewRoot()
                    .findComponent(JsfUtils.findComponentClientId("idDataTable"))).reset();
        }
    }

    S getService();

    R getRepository();

    ISearch<E> getSearch();

    boolean isDisabledAttributeOrder(Map<String, String> attribute);

    void onTransferReportGroup(TransferEvent event);

    void onReorderReportGroup();

    List<IColumnList> getListColumnDataTable();

    void setValueFilter(String attributeOrId, Object value);

    /**
     * Typed List<IIdentity>, unlike the lookup's List<? super E>, so a caller can put any identity
     * in it, not only E.
     */
    List<IIdentity> getSelections();

    void setSelections(List<IIdentity> selections);

    boolean isExistsActionDynamic();

    List<ItemMenuArch> getMenuActions();

    /**
     * One form acts on a clicked row and the other has no row, for actions that are not tied to a
     * single record.
     */
    void processMethodMenuAction(String metodo, E row);

    void processMethodMenuAction(String metodo);

    StreamedContent processMethodMenuDownload(String method, E row);

    /**
     * The method-name checks declare the reflection exceptions, while the predicate checks below
     * take a Predicate<E> and declare none.
     */
    boolean processMethodRenderedEvaluation(String method, E row) throws InvocationTargetException, IllegalAccessException;

    boolean processRenderedEvaluation(Predicate<E> evaluate, E row);

    boolean processDisabledEvaluation(Predicate<E> evaluate, E row);

    boolean processMethodDisabledEvaluation(String method, E row) throws InvocationTargetException, IllegalAccessException;

    void onRowSelect(SelectEvent event);

    void onRowUnselect(UnselectEvent event);

    void fillDataModelList();

    LazyDataModelPaginator<E> getDataModel();

    void changePageDataTableEvent(PageEvent pageEvent);

    void saveLastSearch();

    void restoreLastSearch();

    /**
     * Each export returns a PrimeFaces StreamedContent, which the page hands to the browser as a
     * file download.
     */
    StreamedContent exportPdf();

    StreamedContent exportExcel();

    StreamedContent exportCsv();

    StreamedContent exportTxt();

    StreamedContent exportXml();

    boolean isDisabledPrint();

    boolean isVisiblePrint();

    IAcessMenu getAcessMenu();

    void clearFilter();

    Optional<IColumnList> getColumnDataTable(String attributeOrId);

    FieldSearch newSearchField(FieldType fieldType, String field, Object value);

    <T> FieldSearch newSearchField(FieldType fieldType, Attribute<?, T> field, T value);

    List<String> getListTabFilter();

    Map<String, FieldSearch> getFilters();

    Optional<FieldSearch> getFieldSearch(String attributeOrId);

    void addParam(String param, Object value);

    void removeParam(String param);

    Map<String, Object> getParams();

    void addFieldOrder(FieldOrder fieldOrder);

    void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam);

    void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter);

    void activeWhereJpa(String id);

    void deactiveWhereJpa(String id);

    String getTemplateReport();

    String getLabelReport();

    boolean isReportPortrait();

    /**
     * One form takes the row id and the other the row entity.
     */
    void callConsult(Long id);

    void callConsult(E identity);

    String getIdDynamicAction();

    boolean isDisabledInsert();

    boolean isVisibleInsert();
}
