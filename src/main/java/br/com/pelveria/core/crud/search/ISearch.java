package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.FieldType;

import jakarta.persistence.Query;
import jakarta.persistence.metamodel.Attribute;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * State of a list or lookup screen's search on E: filters, parameters, order, paging and the
 * columns shown. Repositories turn it into WHERE and ORDER BY clauses.
 */
public interface ISearch<E extends IIdentity> extends Serializable {

    /**
     * "WHERE ..." over the entity alias, or "" when no filter applies.
     */
    String generateClauseWhere();

    /**
     * Binds the values of the last generateClauseWhere and the parameters the query names.
     */
    void addValueFilterAndParam(Query query);

    String generateClauseOrderBy();

    <T> Class<T> getClassReturn();

    List<String> getParamsConstructorClassReturn();

    List<IColumnList> getColumnsList();

    void setColumnsList(List<IColumnList> columnsList);

    String getHint();

    boolean isRemoveDescriptionJqpl();

    boolean isTotalize();

    int getFirst();

    void setFirst(int first);

    int getMaxResults();

    void setMaxResults(int maxResults);

    int getTotal();

    void setTotal(int total);

    long getTotalManipulated();

    void createFields(Class<?> classEntityOrController);

    void setLogicFrom(String logicFrom);

    FieldSearch newSearchField(FieldType fieldType, String field, Object value);

    <T> FieldSearch newSearchField(FieldType fieldType, Attribute<?, T> field, T value);

    Optional<FieldSearch> getFieldSearch(String attributeOrId);

    Map<String, FieldSearch> getFilters();

    List<String> tabs();

    void setValue(String attributeOrId, Object value);

    void removeFilter(String attributeOrId);

    void clearFilter();

    String getDescriptionFilter();

    void addParam(String param, Object value);

    void removeParam(String param);

    Map<String, Object> getParams();

    void addFieldOrder(FieldOrder fieldOrder);

    void clearFieldOrder();

    List<FieldOrder> getListFieldOrder();

    void activeWhereJpa(String id);

    void deactiveWhereJpa(String id);

    void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam);

    void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter);

    void addParamWhereJpa(String id, Map<String, Object> params);

    /**
     * Keeps the table page: the first row becomes page times the page size.
     */
    void savePageDataTable(int page);

    /**
     * Keeps the filter values, first row and order of this search in the HTTP session, under the
     * controller class; restoreLastSearch puts them back (nothing happens when none was kept).
     */
    void saveLastSearch(Class<?> classController);

    void restoreLastSearch(Class<?> classController);
}
