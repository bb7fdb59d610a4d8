/*
 * Builds the JPQL pieces of a list screen's search from shared state: the filters map (filled by
 * createFields or newSearchField), the named params and the order list. generateClauseWhere must
 * run before addValueFilterAndParam, because it rebuilds paramFieldValues, which the second call
 * binds to the query. first, maxResults and total are plain paging state that callers set;
 * savePageDataTable derives first from a page number. saveLastSearch and restoreLastSearch copy
 * filter values, first and the order into the HTTP session and back, per controller class.
 */
package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaOrderBy;
import br.com.pelveria.core.annotation.PelveRiaOrderByField;
import br.com.pelveria.core.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.JpqlUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.persistence.Parameter;
import jakarta.persistence.Query;
import jakarta.persistence.metamodel.Attribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Base of the XxxSearch beans; abstract, so that only the subclasses are CDI beans and
 * ISearch&lt;X&gt; resolves to one of them. E is read from the subclass's type argument and the
 * order starts from @PelveRiaOrderBy on E.
 * <p>
 * A filter made from an annotation adds its condition only while it has a value (not null, not
 * blank, not an empty collection); one added by code through newSearchField always does, so a
 * null value there means IS NULL. A where-JPA filter adds its JPQL while active.
 */
public abstract class Search<E extends IIdentity> implements ISearch<E> {

    /**
     * The controller's class name is appended to this prefix, so each controller keeps its own
     * last search in the session.
     */
    private static final String LAST_SEARCH = "pelveria.lastSearch.";

    private final Class<E> classEntity;
    /**
     * Keyed by filter id; LinkedHashMap keeps the first insertion order, which sets the order of
     * the WHERE conditions, of tabs() and of getDescriptionFilter, and putting an existing id
     * again keeps its position.
     */
    private final Map<String, FieldSearch> filters = new LinkedHashMap<>();
    /**
     * Extra named parameters; addValueFilterAndParam binds only those the query actually declares.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final List<FieldOrder> listFieldOrder = new ArrayList<>();
    private List<IColumnList> columnsList = new ArrayList<>();
    private String logicFrom;
    private int first;
    private int maxResults;
    private int total;
    /**
     * Transient and rebuilt by each generateClauseWhere; after deserialization it is null until
     * the next generateClauseWhere, which is why addValueFilterAndParam checks for null.
     */
    private transient ParamFieldValues paramFieldValues;

    protected Search() {
        // E is taken from the subclass's first type argument: for a subclass declared as extends
        // Search<SecretEntity> this is SecretEntity.
        this.classEntity = ReflectionUtils.getGenericClass(getClass(), 0);
        final PelveRiaOrderBy orderBy = classEntity.getAnnotation(PelveRiaOrderBy.class);
        if (orderBy != null) {
            for (PelveRiaOrderByField f : orderBy.fields()) {
                // Each annotated field becomes an ascending or descending order in declaration
                // order; without the annotation the order list starts empty.
                listFieldOrder.add(f.desc() ? FieldOrder.desc(f.value()) : FieldOrder.asc(f.value()));
            }
        }
    }

    @Override
    public String generateClauseWhere() {
        // A new holder on every call, so conditions from an earlier call never pile up.
        paramFieldValues = new ParamFieldValues(classEntity);
        for (FieldSearch fs : filters.values()) {
            // An inactive filter is skipped whatever its value.
            if (!fs.isActive()) {
                continue;
            }
            // A where-JPA filter contributes its JPQL text plus its own parameters as one JPQL
            // condition; its value is not looked at.
            if (PelveRiaSearchWhereJpa.class.equals(fs.getAnnotation())) {
                final ParamFieldValue jpql = new ParamFieldValue();
                jpql.setConditionSearch(ConditionSearchType.JPQL);
                jpql.setClause(fs.getWhere());
                fs.getParamsWhereJpa().forEach(jpql::addParamValue);
                paramFieldValues.add(jpql);
            } else if (fs.getAnnotation() == null || hasValue(fs.getValue())) {
                paramFieldValues.add(ParamFieldValue.OperatorType.AND, fs.getField(), fs.getCondition(), fs.getValue(), "");
            }
        }
        return JpqlUtils.where(classEntity, paramFieldValues);
    }

    /**
     * False for null, for a blank String (spaces only) and for an empty Collection; true for
     * anything else, including 0, Boolean.FALSE and an empty array.
     */
    private static boolean hasValue(Object value) {
        return value != null
               && !(value instanceof String && ((String) value).isBlank())
               && !(value instanceof Collection && ((Collection<?>) value).isEmpty());
    }

    @Override
    public void addValueFilterAndParam(Query query) {
        // Null until generateClauseWhere has run, in which case only the params below are bound.
        if (paramFieldValues != null) {
            JpqlUtils.addValueParam(query, paramFieldValues);
        }
        // Binding only the declared names matters because Query.setParameter throws
        // IllegalArgumentException for a name the query does not have.
        final Set<String> names = query.getParameters().stream().map(Parameter::getName).collect(Collectors.toSet());
        params.entrySet().stream()
              .filter(es -> names.contains(es.getKey()))
              .forEach(es -> query.setParameter(es.getKey(), es.getValue()));
    }

    @Override
    public String generateClauseOrderBy() {
        return JpqlUtils.orderBy(classEntity, listFieldOrder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<T> getClassReturn() {
        // The result type defaults to the entity class E; the unchecked cast leaves T to the
        // caller.
        return (Class<T>) classEntity;
    }

    @Override
    public List<String> getParamsConstructorClassReturn() {
        // Empty, since the default result is the entity itself and needs no constructor arguments.
        return List.of();
    }

    @Override
    public List<IColumnList> getColumnsList() {
        return columnsList;
    }

    @Override
    public void setColumnsList(List<IColumnList> columnsList) {
        this.columnsList = columnsList;
    }

    @Override
    public String getHint() {
        return "";
    }

    @Override
    public boolean isRemoveDescriptionJqpl() {
        return false;
    }

    @Override
    public boolean isTotalize() {
        return false;
    }

    @Override
    public int getFirst() {
        return first;
    }

    @Override
    public void setFirst(int first) {
        this.first = first;
    }

    @Override
    public int getMaxResults() {
        return maxResults;
    }

    @Override
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * No cap on the total.
     */
    @Override
    public long getTotalManipulated() {
        return 0;
    }

    @Override
    public void createFields(Class<?> classEntityOrController) {
        // Annotated filters go into the map first and where-JPA filters after, so the WHERE lists
        // the plain conditions before the JPQL ones.
        new SearchFieldFactory().createFieldSearch(classEntityOrController, filters);
        new WhereJpaFieldSearchFactory().createFieldSearch(classEntityOrController, filters);
    }

    @Override
    public void setLogicFrom(String logicFrom) {
        this.logicFrom = logicFrom;
    }

    public String getLogicFrom() {
        return logicFrom;
    }

    /**
     * Replaces a filter with the same id (the field).
     */
    @Override
    public FieldSearch newSearchField(FieldType fieldType, String field, Object value) {
        // The field name is also the map key, and with no annotation set generateClauseWhere
        // always adds this filter, even when value is null.
        final FieldSearch fs = FieldSearch.createInstance().id(field).value(value);
        fs.field = field;
        fs.type = fieldType;
        filters.put(field, fs);
        return fs;
    }

    @Override
    public <T> FieldSearch newSearchField(FieldType fieldType, Attribute<?, T> field, T value) {
        // Uses the metamodel attribute's name, so the value's type is checked against the
        // attribute at compile time.
        return newSearchField(fieldType, field.getName(), value);
    }

    @Override
    public Optional<FieldSearch> getFieldSearch(String attributeOrId) {
        return Optional.ofNullable(filters.get(attributeOrId));
    }

    @Override
    public Map<String, FieldSearch> getFilters() {
        return filters;
    }

    /**
     * Tabs of the visible filters, in the order they first appear.
     */
    @Override
    public List<String> tabs() {
        // Hidden filters give no tab; e.g. filters on tabs main, A, main yield [main, A].
        return filters.values().stream().filter(fs -> !fs.isHide()).map(FieldSearch::getTab).distinct().collect(Collectors.toList());
    }

    @Override
    public void setValue(String attributeOrId, Object value) {
        // An unknown id is silently ignored.
        getFieldSearch(attributeOrId).ifPresent(fs -> fs.setValue(value));
    }

    @Override
    public void removeFilter(String attributeOrId) {
        filters.remove(attributeOrId);
    }

    @Override
    public void clearFilter() {
        // Filters marked noClearValueByButton keep their value; the rest become null, which drops
        // annotated filters from the WHERE but leaves code-made ones as a null condition.
        filters.values().stream().filter(fs -> !fs.isNoClearValueByButton()).forEach(fs -> fs.setValue(null));
    }

    /**
     * "Description: value" of each filter with a value, for report subtitles.
     */
    @Override
    public String getDescriptionFilter() {
        // Filters without a description or without a value are skipped; e.g. descriptions Login
        // and Action with values adm and INSERT give "Login: adm, Action: INSERT", and "" when
        // none qualify.
        return filters.values().stream()
                      .filter(fs -> fs.getDescription() != null && hasValue(fs.getValue()))
                      .map(fs -> fs.getDescription() + ": " + fs.getValue())
                      .collect(Collectors.joining(", "));
    }

    @Override
    public void addParam(String param, Object value) {
        params.put(param, value);
    }

    @Override
    public void removeParam(String param) {
        params.remove(param);
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public void addFieldOrder(FieldOrder fieldOrder) {
        listFieldOrder.add(fieldOrder);
    }

    @Override
    public void clearFieldOrder() {
        listFieldOrder.clear();
    }

    @Override
    public List<FieldOrder> getListFieldOrder() {
        return listFieldOrder;
    }

    @Override
    public void activeWhereJpa(String id) {
        // Works on any filter id, and generateClauseWhere skips every inactive filter, not only
        // where-JPA ones.
        getFieldSearch(id).ifPresent(fs -> fs.active(true));
    }

    @Override
    public void deactiveWhereJpa(String id) {
        getFieldSearch(id).ifPresent(fs -> fs.active(false));
    }

    @Override
    public void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam) {
        // active(true) returns the same filter, so the parameter goes onto it; a name already
        // present is replaced.
        getFieldSearch(id).ifPresent(fs -> fs.active(true).getParamsWhereJpa().put(nameParam, valueParam));
    }

    @Override
    public void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter) {
        getFieldSearch(id).ifPresent(fs -> fs.active(true).getParamsWhereJpa().putAll(paramsFilter));
    }

    @Override
    public void addParamWhereJpa(String id, Map<String, Object> params) {
        // Does not activate the filter, so these parameters take effect only after activeWhereJpa.
        getFieldSearch(id).ifPresent(fs -> fs.getParamsWhereJpa().putAll(params));
    }

    @Override
    public void savePageDataTable(int page) {
        // Pages count from 0: page 2 with 10 rows per page gives first 20; with maxResults 0,
        // first is always 0.
        first = page * maxResults;
    }

    @Override
    public void saveLastSearch(Class<?> classController) {
        final LastSearch last = new LastSearch();
        // Only the values are kept, not the filters; on restore a value whose id is no longer in
        // the map is ignored by setValue.
        filters.forEach((id, fs) -> last.values.put(id, fs.getValue()));
        last.first = first;
        // Copied into the LastSearch list, so later changes to listFieldOrder do not alter what
        // was saved.
        last.orders.addAll(listFieldOrder);
        JsfUtils.setAttributeSession(LAST_SEARCH + classController.getName(), last);
    }

    @Override
    public void restoreLastSearch(Class<?> classController) {
        // The key must match the one used by saveLastSearch; a different controller class finds
        // nothing and the search stays as it is.
        final LastSearch last = JsfUtils.getAttributeSession(LastSearch.class, LAST_SEARCH + classController.getName());
        if (last == null) {
            return;
        }
        last.values.forEach(this::setValue);
        first = last.first;
        // Replaces the whole current order, including the default from @PelveRiaOrderBy.
        listFieldOrder.clear();
        listFieldOrder.addAll(last.orders);
    }

    /**
     * What saveLastSearch keeps in the session.
     */
    private static final class LastSearch implements Serializable {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private final List<FieldOrder> orders = new ArrayList<>();
        private int first;
    }
}
