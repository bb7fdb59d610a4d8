/*
 * Implements the generic repository contract for one JPA entity type by building JPQL strings or
 * criteria queries and running them through a lazily obtained EntityManager. Every query path goes
 * through getEntityManager, which re-applies filters and fires a CDI event on each call. Most
 * typed queries pass through JpaUtils.createQueryCache before their parameters are bound. Reads
 * driven by an ISearch funnel into searchAllWithPaginatorBy, which adds tenant and
 * logical-exclusion filters, clamps the page start, assembles SELECT, FROM, WHERE and ORDER BY,
 * and applies an entity graph hint. The loadCrud methods load one entity, record the calling logic
 * on it and fire qualified load events, while the count, exists and searchAny overloads delegate
 * to a few core query methods.
 */
package br.com.pelveria.core.crud.jparepository;

import br.com.pelveria.core.annotation.PelveRiaEntityGraphLoadCrud;
import br.com.pelveria.core.annotation.PelveRiaEntityGraphSearchList;
import br.com.pelveria.core.annotation.PelveRiaEventLoadCrud;
import br.com.pelveria.core.annotation.PelveRiaEventReadEntityManager;
import br.com.pelveria.core.annotation.PelveRiaEventSearchAfter;
import br.com.pelveria.core.annotation.PelveRiaExclusionLogic;
import br.com.pelveria.core.crud.entity.BaseMultiTenantEntity_;
import br.com.pelveria.core.crud.entity.CrudEntity_;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.IPaginator;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.search.Paginator;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.api.AggregateJpql;
import br.com.pelveria.core.jpa.api.ClientJpql;
import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;
import br.com.pelveria.core.jpa.api.JoinFetch;
import br.com.pelveria.core.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.IMultiTenantEntity;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.type.EntityGraphType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.type.LoadCrudType;
import br.com.pelveria.core.util.EntityManagerFilterUtils;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.core.util.JpqlUtils;
import br.com.pelveria.core.wrapper.LongWrapper;
import org.apache.commons.collections4.CollectionUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import jakarta.enterprise.event.Event;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.LockModeType;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.Attribute;
import jakarta.transaction.Transactional;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * JPA implementation of the repository operations.
 * <p>
 * BaseJpaRepository is a class that implements BaseRepository
 *
 * @param <E> Generic entity that implements IIdentity
 */
public abstract class BaseJpaRepository<E extends IIdentity> implements BaseRepository<E> {

    /**
     * Standard JPA property keys: a fetch graph treats attributes outside the graph as lazy, while
     * a load graph keeps their mapped fetch type. Both the query hint in ajustEntityGraph and the
     * find property maps use these keys.
     */
    private static final String HINT_FETCHGRAPH = "jakarta.persistence.fetchgraph";
    private static final String HINT_LOADGRAPH = "jakarta.persistence.loadgraph";
    /**
     * Fired with the EntityManager on every getEntityManager call. Observers therefore run several
     * times within one repository operation, for example twice in count, not once per repository
     * instance.
     */
    @Inject
    @PelveRiaEventReadEntityManager
    private transient Event<EntityManager> eventProduceEntityManager;
    /**
     * The CLONE, CHANGE, CONSULT and DELETE events are fired by callEventLoadCrud only for the
     * matching LoadCrudType. Each of them is always followed by the ANY event.
     */
    @Inject
    @PelveRiaEventLoadCrud(LoadCrudType.CLONE)
    private transient Event<E> eventLoadCrudClone;
    @Inject
    @PelveRiaEventLoadCrud(LoadCrudType.CHANGE)
    private transient Event<E> eventLoadCrudChange;
    @Inject
    @PelveRiaEventLoadCrud(LoadCrudType.CONSULT)
    private transient Event<E> eventLoadCrudConsult;
    @Inject
    @PelveRiaEventLoadCrud(LoadCrudType.DELETE)
    private transient Event<E> eventLoadCrudDelete;
    /**
     * Fires for every entity that loadCrud lets reach callEventLoadCrud, whatever its type, so
     * observers here see every such load.
     */
    @Inject
    @PelveRiaEventLoadCrud(LoadCrudType.ANY)
    private transient Event<E> eventLoadCrudAny;

    /**
     * Fired at the end of searchAllWithPaginatorBy with the search object, after its results are
     * read. It fires even when the result list is empty.
     */
    @Inject
    @PelveRiaEventSearchAfter
    private transient Event<ISearch<E>> eventSearchAfter;
    /**
     * Obtained from CDI on first use and reused for the life of this repository. It is transient,
     * so it is not serialized with it.
     */
    private transient EntityManager entityManager;

    /**
     * Only stored and returned by these accessors; nothing shown here reads it when choosing the
     * EntityManager.
     */
    private transient String idDynamic;

    /**
     * A new ClientJpql is built on each call; minId and maxId use it for their aggregate queries.
     */
    protected ClientJpql<E> getClientJpql() {
        return ClientJpqlBuilder.newInstance(getClassEntity());
    }

    @Override
    public Class<E> getClassEntity() {
        // Resolved by ReflectionUtils from the runtime class with index 0, so a concrete subclass
        // must bind E. Queries, cache eviction and annotation lookups all target whatever class
        // this returns.
        return ReflectionUtils.getGenericClass(getClass(), 0);
    }

    protected MultiTenant getMultiTenant() {
        // applyFilterTenantLogicExclusion reads MultiTenant.getInstance directly, so overriding
        // this method does not change that filter.
        return MultiTenant.getInstance();
    }

    protected UserInformation getUserInformation() {
        return UserInformation.getInstance();
    }

    /**
     * Used when the database connection must be chosen dynamically at runtime.
     *
     * @return Returns a value identifying the database in use.
     */
    @Override
    public String getIdDynamic() {
        return idDynamic;
    }

    /**
     * Used when the database connection must be chosen dynamically at runtime.
     *
     * @param idDynamic Identifies which connection to use.
     */
    @Override
    public void setIdDynamic(String idDynamic) {
        this.idDynamic = idDynamic;
    }

    @Override
    public EntityManager getEntityManager() {
        // The lazy lookup is not synchronized, and the first caller fixes the instance that is
        // used afterwards.
        if (entityManager == null) {
            entityManager = CDI.current().select(EntityManager.class).get();
        }
        // Filters are re-applied on every call, not only at creation, so each query method runs
        // them against the cached manager before building its query.
        EntityManagerFilterUtils.addFilters(entityManager);
        eventProduceEntityManager.fire(entityManager);
        return entityManager;
    }

    @Override
    public void clearAllCache() {
        // Evicts the whole second-level cache of the factory, covering every entity type and not
        // just E.
        getEntityManager().getEntityManagerFactory().getCache().evictAll();
    }

    @Override
    public void clearCache() {
        // Evicts only the cached instances of the entity class returned by getClassEntity.
        getEntityManager().getEntityManagerFactory().getCache().evict(getClassEntity());
    }

    @Override
    public long count() {
        // Builds a criteria count over every row of E with no WHERE clause; exists and notExists
        // rely on it.
        CriteriaBuilder builder = getEntityManager().getCriteriaBuilder();
        CriteriaQuery<Long> countQuery = builder.createQuery(Long.class);
        Root<E> root = countQuery.from(getClassEntity());
        countQuery.select(builder.count(root));
        TypedQuery<Long> query = getEntityManager().createQuery(countQuery);
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        return query.getSingleResult();
    }

    @Override
    public long countBy(ParamFieldValues paramFieldValues) {
        // Passes cache false, so the private count uses createQueryCache keyed on the entity
        // class; countWithCacheBy passes true to use forceCache instead.
        return count(paramFieldValues, false);
    }

    @Override
    public long countBy(ISearch<E> search) {
        // The JPQL is SELECT COUNT, then FROM, then the search's WHERE clause. The search binds
        // its own values, so the parameter names in its WHERE must match what
        // addValueFilterAndParam sets.
        String jpql = JpqlUtils.selectCount() + " ";
        jpql += JpqlUtils.from(getClassEntity()) + " ";
        jpql += search.generateClauseWhere();
        TypedQuery<Long> query = getEntityManager().createQuery(jpql, Long.class);
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        search.addValueFilterAndParam(query);
        Long total = query.getSingleResult();
        // Math.toIntExact throws ArithmeticException when the count exceeds Integer.MAX_VALUE, so
        // the total stored on the search always fits in an int.
        int intExact = Math.toIntExact(total);
        // A positive totalManipulated caps the total stored on the search. With a cap of 100 and
        // 250 matching rows, setTotal receives 100 while the method still returns 250. A cap of 0
        // or less is ignored.
        if (search.getTotalManipulated() > 0 && intExact > search.getTotalManipulated()) {
            search.setTotal((int) search.getTotalManipulated());
        } else {
            search.setTotal(intExact);
        }
        return total;
    }

    @Override
    public <V> long countBy(Attribute<? super E, V> field, V value) {
        // Only the metamodel attribute's name is used, so the condition is built the same way as
        // in the string overload.
        return countBy(field.getName(), value);
    }

    @Override
    public long countBy(String field, Object value) {
        // Builds a single equality condition and counts through the uncached path.
        return countBy(ParamFieldValueBuilder.newInstance(getClassEntity())
                .addFieldValueEqual(field, value).build());
    }

    @Override
    public long countWithCacheBy(ParamFieldValues paramFieldValues) {
        return count(paramFieldValues, true);
    }

    @Override
    public boolean exists() {
        // True when E has at least one row in total; no filter is applied.
        return count() > 0;
    }

    @Override
    public boolean notExists() {
        return !exists();
    }

    @Override
    public boolean existsBy(ParamFieldValues paramFieldValues) {
        return countBy(paramFieldValues) > 0;
    }

    @Override
    public boolean notExistsBy(ParamFieldValues paramFieldValues) {
        return !existsBy(paramFieldValues);
    }

    @Override
    public <V> boolean existsBy(Attribute<? super E, V> field, V value) {
        return existsBy(field.getName(), value);
    }

    @Override
    public <V> boolean notExistsBy(Attribute<? super E, V> field, V value) {
        return !existsBy(field, value);
    }

    @Override
    public boolean existsBy(String field, Object value) {
        return countBy(ParamFieldValueBuilder.newInstance(getClassEntity())
                .addFieldValueEqual(field, value).build()) > 0;
    }

    @Override
    public boolean notExistsBy(String field, Object value) {
        return !existsBy(field, value);
    }

    @Override
    public boolean existsOneBy(ParamFieldValues paramFieldValues) {
        // Requires exactly one match, so both zero and two or more matches give false.
        return countBy(paramFieldValues) == 1;
    }

    @Override
    public boolean notExistsOneBy(ParamFieldValues paramFieldValues) {
        return !existsOneBy(paramFieldValues);
    }

    @Override
    public boolean existsOneBy(String field, Object value) {
        return existsOneBy(ParamFieldValueBuilder.newInstance(getClassEntity())
                .addFieldValueEqual(field, value).build());
    }

    @Override
    public boolean notExistsOneBy(String field, Object value) {
        return !existsOneBy(field, value);
    }

    @Override
    public E find(Long id) {
        // Returns null when no entity has this id, as EntityManager.find does.
        return getEntityManager().find(getClassEntity(), id);
    }

    @Override
    public Optional<E> findAny(Long id) {
        // Performs the same lookup as find, but a missing id gives an empty Optional instead of
        // null.
        E result = getEntityManager().find(getClassEntity(), id);
        if (result == null) {
            return Optional.empty();
        }
        return Optional.of(result);
    }

    @Override
    public E find(Long id, Map<String, Object> properties) {
        return getEntityManager().find(getClassEntity(), id, properties);
    }

    @Override
    public E find(Long id, LockModeType lockMode) {
        return getEntityManager().find(getClassEntity(), id, lockMode);
    }

    @Override
    public E find(Long id, LockModeType lockMode, Map<String, Object> properties) {
        return getEntityManager().find(getClassEntity(), id, lockMode, properties);
    }

    @Override
    public E findWithFetchGraphBy(Long id, String graphName) {
        // The named graph must be declared for the entity, or getEntityGraph throws
        // IllegalArgumentException.
        return getEntityManager().find(getClassEntity(), id, getMapFetchGraph(graphName));
    }

    @Override
    public E findWithLoadGraphBy(Long id, String graphName) {
        return getEntityManager().find(getClassEntity(), id, getMapLoadGraph(graphName));
    }

    @Override
    public Collection<E> searchAll() {
        // The JPQL is only the FROM clause from JpqlUtils, so every row of E is returned.
        String jpql = JpqlUtils.from(getClassEntity()) + " ";
        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        return query.getResultList();
    }

    @Override
    public Collection<E> searchAllBy(Map<String, Object> filters, boolean caseSensitive) {
        // Each map key becomes a path on the root alias, and its dots are removed to form the
        // parameter name. The key "city.name" yields "alias.city.name = :cityname", or
        // "LOWER(alias.city.name) = LOWER(:cityname)" when caseSensitive is false. The conditions
        // are joined with AND.
        String classEntity = JpqlUtils.aliasEntity(getClassEntity());
        StringBuilder jpql = new StringBuilder(JpqlUtils.from(getClassEntity()).concat(" "));
        String where = filters.keySet().stream().map(o -> (caseSensitive ? "" : "LOWER(") + classEntity + "." + o + (caseSensitive ? "" : ")") + " = " + (caseSensitive ? "" : "LOWER(") + ":" + o.replace(".", "") + (caseSensitive ? "" : ")")).collect(Collectors.joining(" AND "));
        // An empty map produces no WHERE clause, so every row of E is returned.
        if (!where.isEmpty()) {
            jpql.append("WHERE ".concat(where));
        }
        TypedQuery<E> query = getEntityManager().createQuery(jpql.toString(), getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        // Each value is bound under the same dot-free name that the WHERE clause used for its key.
        for (Map.Entry<String, Object> keyValue : filters.entrySet()) {
            query.setParameter(keyValue.getKey().replace(".", ""), keyValue.getValue());
        }
        return query.getResultList();
    }

    @Override
    public Collection<E> searchAllBy(Map<String, Object> filters) {
        return searchAllBy(filters, true);
    }

    @Override
    public Collection<E> searchAllBy(ParamFieldValues paramFieldValues, FieldOrder fieldOrder) {
        String jpql = JpqlUtils.from(getClassEntity()) + " ";
        // Uses the three-argument where with an empty join list, while the join-fetch overloads
        // use the two-argument form.
        jpql += JpqlUtils.where(getClassEntity(), paramFieldValues, List.of()) + " ";
        // A null order omits ORDER BY, leaving the row order to the database.
        if (fieldOrder != null) {
            jpql += JpqlUtils.orderBy(getClassEntity(), fieldOrder);
        }
        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        JpqlUtils.addValueParam(query, paramFieldValues);
        return query.getResultList();
    }

    @Override
    public Collection<E> searchAllBy(ParamFieldValues paramFieldValues,
                                     Collection<JoinFetch<?>> joinFetchs) {
        String jpql = JpqlUtils.from(getClassEntity(), joinFetchs) + " ";
        jpql += JpqlUtils.where(getClassEntity(), paramFieldValues) + " ";
        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        JpqlUtils.addValueParam(query, paramFieldValues);
        return query.getResultList();
    }

    @Override
    public Collection<E> searchAllBy(ParamFieldValues paramFieldValues, FieldOrder fieldOrder,
                                     Collection<JoinFetch<?>> joinFetchs) {
        String jpql = JpqlUtils.from(getClassEntity(), joinFetchs) + " ";
        jpql += JpqlUtils.where(getClassEntity(), paramFieldValues) + " ";
        if (fieldOrder != null) {
            jpql += JpqlUtils.orderBy(getClassEntity(), fieldOrder);
        }
        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        JpqlUtils.addValueParam(query, paramFieldValues);
        return query.getResultList();
    }

    private static Collection<JoinFetch<?>> getAliases(JoinFetch<?>[] joinFetches) {
        return joinFetches == null ? List.of() : Arrays.stream(joinFetches).collect(Collectors.toList());
    }

    @Override
    public <T> Collection<T> searchAllBy(ISearch<E> search) {
        if (search == null) {
            throw new IllegalArgumentException("Search parameter cannot be null");
        }
        // Unchecked cast: the caller's T must match the search's return class. Otherwise a
        // ClassCastException appears only when an element is read.
        Class<T> resultClass = (Class<T>) search.getClassReturn();
        return searchAllBy(search, resultClass);
    }

    @Override
    public <T> Collection<T> searchAllBy(ISearch<E> search, Class<T> classResult) {
        // Resets the search to start at 0 with maxResults 0, which searchAllWithPaginatorBy treats
        // as no limit, so every match is returned. The search object keeps these values
        // afterwards.
        search.setFirst(0);
        search.setMaxResults(0);
        return searchAllWithPaginatorBy(search, classResult).getList();
    }

    @Override
    public Collection<E> searchAllBy(String field, Object value) {
        return searchAllBy(field, value, true);
    }

    @Override
    public Collection<E> searchAllBy(String field, Object value, Collection<JoinFetch<?>> joinFetches) {
        return searchAllBy(ParamFieldValueBuilder.newInstance(getClassEntity())
                .addFieldValueEqual(field, value).build(), joinFetches);
    }

    @Override
    public Collection<E> searchAllBy(String field, Object value, boolean caseSensitive) {
        // Passes a null order, so no ORDER BY is added. Through searchAllBy(String, Object), the
        // default is case-sensitive.
        return searchAllBy(field, value, null, caseSensitive);
    }

    @Override
    public Collection<E> searchAllBy(String field, Object value, FieldOrder fieldOrder,
                                     boolean caseSensitive) {
        // The caseSensitive flag goes into the single equality condition that
        // ParamFieldValueBuilder builds.
        return searchAllBy(ParamFieldValueBuilder.newInstance(getClassEntity())
                .addFieldValueEqual(field, value, caseSensitive).build(), fieldOrder);
    }

    @Override
    public Collection<E> searchAllBy(ParamFieldValues paramFieldValues) {
        // Passes a null order and a null join list; the three-argument overload skips ORDER BY
        // when the order is null.
        return searchAllBy(paramFieldValues, null, null);
    }

    @Override
    public Collection<E> searchAllBy(String field, Object value, FieldOrder fieldOrder) {
        return searchAllBy(field, value, fieldOrder, true);
    }

    @Override
    public <V> Collection<E> searchAllBy(Attribute<? super E, V> field, V value) {
        return searchAllBy(field.getName(), value);
    }

    @Override
    public <V> Collection<E> searchAllBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches) {
        return searchAllBy(field.getName(), value, joinFetches);
    }

    @Override
    public <V> Collection<E> searchAllBy(Attribute<? super E, V> field, Collection<V> values) {
        return searchAllBy(field.getName(), values);
    }

    @Override
    public <T> Optional<T> searchAnyBy(ISearch<E> search) {
        return searchAnyBy(search, search.getClassReturn());
    }

    @Override
    public <T> Optional<T> searchAnyBy(ISearch<E> search, Class<T> classResult) {
        // Runs the full unpaginated search and then takes one element. An empty result gives an
        // empty Optional, and with several matches findAny does not fix which element is returned.
        return searchAllBy(search, classResult).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(Map<String, Object> mapParamValue) {
        // Through searchAllBy(Map), the match is case-sensitive.
        return searchAllBy(mapParamValue).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(ParamFieldValues paramFieldValues, FieldOrder fieldOrder) {
        return searchAllBy(paramFieldValues, fieldOrder).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(Map<String, Object> mapParamValue, boolean caseSensitive) {
        return searchAllBy(mapParamValue, caseSensitive).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(String field, Object value) {
        return searchAllBy(field, value).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(String field, Object value, Collection<JoinFetch<?>> joinFetches) {
        return searchAllBy(field, value, joinFetches).stream().findAny();
    }

    @Override
    public <V> Optional<E> searchAnyBy(Attribute<? super E, V> field, V value) {
        return searchAllBy(field.getName(), value).stream().findAny();
    }

    @Override
    public <V> Optional<E> searchAnyBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches) {
        return searchAllBy(field.getName(), value, joinFetches).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(String field, Object value, boolean caseSensitive) {
        return searchAllBy(field, value, caseSensitive).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(String field, Object value, FieldOrder fieldOrder, boolean caseSensitive) {
        return searchAllBy(field, value, fieldOrder, caseSensitive).stream().findAny();
    }

    @Override
    public Optional<E> searchAnyBy(ParamFieldValues paramFieldValues) {
        return searchAllBy(paramFieldValues).stream().findAny();
    }

    @Override
    public <T> IPaginator<T> searchAllWithPaginatorBy(ISearch<E> search) {
        return searchAllWithPaginatorBy(search, search.getClassReturn());
    }

    @Override
    public <T> IPaginator<T> searchAllWithPaginatorBy(ISearch<E> search, Class<T> classResult) {
        // Must run before the query text is built, because the search fields it adds become
        // conditions in generateClauseWhere.
        applyFilterTenantLogicExclusion(search);
        IPaginator<T> paginator = new Paginator<>();
        paginator.setFirst(search.getFirst());
        // The total comes from the search, usually set earlier by countBy(ISearch); it is not
        // recomputed here.
        paginator.setTotal(search.getTotal());

        // A start at or past the total moves to the start of the last page. For example, total 45,
        // maxResults 10 and first 50 give (45 / 10) * 10 = 40.
        if (paginator.getFirst() >= paginator.getTotal() && search.getMaxResults() > 0) {
            paginator.setFirst((paginator.getTotal() / search.getMaxResults()) * search.getMaxResults());
        }
        // A start equal to the total steps back one page. Total 40 with page size 10 first becomes
        // 40 in the step above, then 30 here. With total 0 the result is -10, which is clamped to
        // 0.
        if (paginator.getFirst() == paginator.getTotal()) {
            paginator.setFirst(paginator.getTotal() - search.getMaxResults());
            if (paginator.getFirst() < 0) {
                paginator.setFirst(0);
            }
        }
        // clauseSelect may return an empty string, and then the query begins with FROM and returns
        // entities.
        String comandoJpa = clauseSelect(search);
        comandoJpa += JpqlUtils.from(getClassEntity()) + " ";
        comandoJpa += search.generateClauseWhere() + " ";
        comandoJpa += search.generateClauseOrderBy();
        // classResult must match what the SELECT produces: E when the SELECT is empty, or the
        // constructor class when clauseSelect emits new.
        TypedQuery<T> query = getEntityManager().createQuery(comandoJpa, classResult);
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        query = query.setFirstResult(paginator.getFirst());
        // A maxResults of 0 or less sets no limit on the query; searchAllBy(ISearch, Class) relies
        // on this.
        if (search.getMaxResults() > 0) {
            query = query.setMaxResults(search.getMaxResults());
        }
        // Values are bound after paging is set and before the entity graph hint is applied, all
        // before getResultList runs.
        search.addValueFilterAndParam(query);
        query = ajustEntityGraph(query);
        List<T> listaEntidade = query.getResultList();
        // The paginator's first is the adjusted start, which can differ from search.getFirst().
        paginator.setMaxResults(search.getMaxResults());
        paginator.setList(listaEntidade);
        eventSearchAfter.fire(search);
        return paginator;
    }

    private void applyFilterTenantLogicExclusion(ISearch<E> search) {
        // The tenant filter is added only when no session tenant is set. Its value is
        // MultiTenant.get converted with Long.valueOf.
        if (!MultiTenant.getInstance().isSession() && IMultiTenantEntity.class.isAssignableFrom(getClassEntity())) {
            search.newSearchField(FieldType.NUMBER, BaseMultiTenantEntity_.MULTI_TENANT_ID, Long.valueOf(MultiTenant.getInstance().get()));
        }
        // For entities annotated with PelveRiaExclusionLogic, and again only without a session
        // tenant, this adds a date-time search field on dateHourLogicExclusion with a null value.
        if (!MultiTenant.getInstance().isSession() && getClassEntity().isAnnotationPresent(PelveRiaExclusionLogic.class)) {
            search.newSearchField(FieldType.DATE_TIME, CrudEntity_.dateHourLogicExclusion, null);
        }
    }

    @Override
    public void execute(String jpql, ISearch<E> search) {
        // Passes an empty map, so only the search's own parameters are bound.
        execute(jpql, search, new HashMap<>());
    }

    @Override
    public void execute(String jpql, ISearch<E> search, Map<String, Object> paramsValues) {
        // jpql supplies the text placed before the FROM clause, and the search supplies the WHERE
        // clause.
        String commandJpql = jpql + " ";
        commandJpql += JpqlUtils.from(getClassEntity()) + " ";
        commandJpql += search.generateClauseWhere();
        Query query = getEntityManager().createQuery(commandJpql);
        // The map values are bound first and the search's afterwards, so a name the search also
        // binds ends with the search's value.
        paramsValues.forEach(query::setParameter);
        search.addValueFilterAndParam(query);
        // executeUpdate needs an active transaction and bypasses the persistence context. Managed
        // instances of E may not reflect the change afterwards.
        query.executeUpdate();
    }

    private String clauseSelect(ISearch<E> search) {
        // There are three outcomes: a constructor expression from explicit params, a constructor
        // expression from the column list when a fitting constructor exists, or an empty string so
        // that the query selects the entity.
        String jpql = "";
        String nameClassReturn = search.getClassReturn().getName();
        if (!search.getParamsConstructorClassReturn().isEmpty()) {
            jpql = "SELECT ";
            // The hint text is inserted verbatim between SELECT and new.
            if (StringUtils.isNotEmpty(search.getHint())) {
                jpql += search.getHint() + " ";
            }
            jpql += "new " + nameClassReturn + "(" + getParamsConstructorClassReturnWithAlias(search) + ") ";
        } else if (CollectionUtils.isNotEmpty(search.getColumnsList())) {
            List<Constructor<?>> constructors = Arrays.stream(search.getClassReturn().getConstructors()).collect(Collectors.toList());
            // True when no column is named "id". In that case "id, " is prepended and the
            // constructor needs one extra parameter.
            boolean existIdColumnList = search.getColumnsList().stream().noneMatch(sf -> sf.getField().equals("id"));
            int countId = existIdColumnList ? 1 : 0;
            // A public constructor must take every column plus the added id and have Long as its
            // first type. With columns name and city and no id column, a three-parameter
            // constructor starting with Long matches. Without a match, the SELECT stays empty.
            if (!constructors.isEmpty() &&
                    constructors.stream().anyMatch(c -> (c.getParameterCount() == search.getColumnsList().size() + countId) && (c.getParameterTypes()[0] == Long.class))) {
                jpql = "SELECT new " + nameClassReturn + "(" +
                        (existIdColumnList ? "id, " : "") +
                        search.getColumnsList().stream().map(c -> c.getSubQuery().isEmpty() ? c.getField() : c.getSubQuery()).collect(Collectors.joining(", ")) +
                        ") ";
            }
        }

        // Strips ".description" and ".descricao" from nested paths while keeping the root's own
        // columns. With alias e, "new X(e.id, e.description, e.city.description)" becomes "new
        // X(e.id, e.description, e.city)". The root columns are first renamed through
        // "_dont.change_" so the removal skips them, then restored.
        if (search.isRemoveDescriptionJqpl()) {
            String alias = JpqlUtils.aliasEntity(getClassEntity());
            String columnDescription = alias.concat(".").concat("description");
            String columnDescriptionTemp = columnDescription.replace(".", "_dont.change_");
            String columnDescricao = alias.concat(".").concat("descricao");
            String columnDescricaoTemp = columnDescricao.replace(".", "_dont.change_");
            jpql = jpql.replace(columnDescription, columnDescriptionTemp);
            jpql = jpql.replace(columnDescricao, columnDescricaoTemp);
            jpql = jpql.replace(".description,", ",");
            jpql = jpql.replace(".description)", ")");
            jpql = jpql.replace(".descricao,", ",");
            jpql = jpql.replace(".descricao)", ")");
            jpql = jpql.replace(columnDescriptionTemp, columnDescription);
            jpql = jpql.replace(columnDescricaoTemp, columnDescricao);
        }

        return jpql;
    }

    private String getParamsConstructorClassReturnWithAlias(ISearch<E> search) {
        List<String> paramsConstructor = search.getParamsConstructorClassReturn();
        String alias = JpqlUtils.aliasEntity(getClassEntity());
        // Prefixes the alias to bare names but not to entries containing "(", entries already
        // starting with the alias and a dot, or entries starting with "case" in any letter case.
        // With alias e, ["name", "COUNT(e.id)", "e.city"] becomes "e.name, COUNT(e.id), e.city".
        String result = paramsConstructor.stream().map(f -> ((!f.trim().contains("(") && !f.trim().startsWith(alias + ".") && !f.toLowerCase().trim().startsWith("case")) ? alias + "." : "") + f).collect(Collectors.joining(", "));
        // Unless the search totalizes, "alias.id, " goes first. The return class then needs a
        // constructor whose first argument takes the id.
        if (!result.isBlank() && !search.isTotalize()) {
            result = alias + ".id, " + result;
        }
        return result;
    }

    /**
     * The graph comes from PelveRiaEntityGraphSearchList on the entity. FETCH uses the fetchgraph
     * hint, and any other type uses the loadgraph hint.
     */
    private <T> TypedQuery<T> ajustEntityGraph(TypedQuery<T> query) {
        // Without the annotation, the query is returned unchanged.
        PelveRiaEntityGraphSearchList pelveriaEntityGraphSearchList =
                getClassEntity().getAnnotation(PelveRiaEntityGraphSearchList.class);
        if (pelveriaEntityGraphSearchList != null) {
            if (EntityGraphType.FETCH.equals(pelveriaEntityGraphSearchList.type())) {
                query = query.setHint(HINT_FETCHGRAPH,
                        getEntityManager().getEntityGraph(pelveriaEntityGraphSearchList.name()));
            } else {
                query = query.setHint(HINT_LOADGRAPH,
                        getEntityManager().getEntityGraph(pelveriaEntityGraphSearchList.name()));
            }
        }
        return query;
    }

    @Override
    public Collection<E> searchAllOrderBy(FieldOrder fieldOrder) {
        CriteriaBuilder builder = getEntityManager().getCriteriaBuilder();
        CriteriaQuery<E> criteriaQuery = builder.createQuery(getClassEntity());
        Root<E> root = criteriaQuery.from(getClassEntity());
        criteriaQuery.select(root);

        // A null order or an empty field name gives no ORDER BY. The name is resolved with
        // root.get, which throws IllegalArgumentException for an unknown attribute.
        if (fieldOrder != null && !fieldOrder.getField().isEmpty()) {
            if (fieldOrder.isAsc()) {
                criteriaQuery.orderBy(builder.asc(root.get(fieldOrder.getField())));
            } else {
                criteriaQuery.orderBy(builder.desc(root.get(fieldOrder.getField())));
            }
        }
        TypedQuery<E> query = getEntityManager().createQuery(criteriaQuery);
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        return query.getResultList();
    }

    @Override
    public E searchOneBy(String field, Object value) {
        // Passes an empty join list. The core overload's getSingleResult throws when no row or
        // more than one row matches.
        return searchOneBy(ParamFieldValueBuilder.newInstance(getClassEntity())
                .addFieldValueEqual(field, value).build(), List.of());
    }

    @Override
    public <V> E searchOneBy(Attribute<? super E, V> field, V value) {
        return searchOneBy(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(field.getName(), value).build(), List.of());
    }

    @Override
    public <V> E searchOneBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches) {
        ParamFieldValues paramFieldValues = ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(field.getName(), value).build();
        return searchOneBy(paramFieldValues, joinFetches);
    }

    @Override
    public E searchOneBy(Predicate predicate) {
        CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
        CriteriaQuery<E> criteria = builder.createQuery(getClassEntity());
        Root<E> root = criteria.from(getClassEntity());
        criteria.select(root);
        // The predicate is the only WHERE condition. getSingleResult throws NoResultException for
        // no match and NonUniqueResultException for several.
        criteria.where(predicate);
        TypedQuery<E> query = getEntityManager().createQuery(criteria);
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        return query.getSingleResult();
    }

    @Override
    public E searchOneBy(Map<String, Object> filters) {
        return searchOneBy(filters, true);
    }

    @Override
    public E searchOneBy(Map<String, Object> filters, boolean caseSensitive) {
        String classEntity = JpqlUtils.aliasEntity(getClassEntity());
        StringBuilder jpql = new StringBuilder(JpqlUtils.from(getClassEntity()).concat(" "));
        // Builds the same WHERE clause as searchAllBy(Map, boolean) but expects exactly one row.
        // An empty map means every row must be a single one.
        String where = filters.keySet().stream().map(o -> (caseSensitive ? "" : "LOWER(") + classEntity + "." + o + (caseSensitive ? "" : ")") + " = " + (caseSensitive ? "" : "LOWER(") + ":" + o.replace(".", "") + (caseSensitive ? "" : ")")).collect(Collectors.joining(" AND "));
        if (!where.isEmpty()) {
            jpql.append("WHERE ".concat(where));
        }
        TypedQuery<E> query = getEntityManager().createQuery(jpql.toString(), getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        for (Map.Entry<String, Object> keyValue : filters.entrySet()) {
            query.setParameter(keyValue.getKey().replace(".", ""), keyValue.getValue());
        }
        return query.getSingleResult();
    }

    @Override
    public E searchOneBy(ParamFieldValues paramFieldValues) {
        return searchOneBy(paramFieldValues, List.of());
    }

    @Override
    public E searchOneBy(ParamFieldValues paramFieldValues, Collection<JoinFetch<?>> joinFetchList) {
        String jpql = JpqlUtils.from(getClassEntity(), joinFetchList) + " ";
        // The join list also goes to the WHERE builder here, unlike in the list overloads that
        // call the two-argument form.
        jpql += JpqlUtils.where(getClassEntity(), paramFieldValues, joinFetchList);
        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.createQueryCache(getClassEntity(), query);
        JpqlUtils.addValueParam(query, paramFieldValues);
        return query.getSingleResult();
    }

    @Override
    public E searchWithJpqlSingleResult(String jpql, Map<String, Object> mapParamValue) {
        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        // The caller's JPQL must select E. It uses forceCache rather than the entity-keyed
        // createQueryCache, and its parameters come from the map.
        query = JpaUtils.forceCache(query);
        JpqlUtils.addValueParam(query, mapParamValue);
        return query.getSingleResult();
    }

    @Override
    public Collection<E> searchWithJpqlResultList(String jpql, Map<String, Object> mapParamValue) {
        TypedQuery<E> query = getEntityManager().createQuery(jpql, getClassEntity());
        query = JpaUtils.forceCache(query);
        JpqlUtils.addValueParam(query, mapParamValue);
        return query.getResultList();
    }

    @Override
    @Transactional
    public E searchOneAndInitializeCollectionsBy(Long id) {
        // Runs inside a transaction, so lazy collections can be loaded by initializeCollectionLazy
        // before the method returns.
        E entity = find(id);
        JpaUtils.initializeCollectionLazy(entity);
        return entity;
    }

    @Override
    @Transactional
    public E searchOneAndInitializeCollectionsBy(String field, Object value) {
        E entity = searchOneBy(field, value);
        JpaUtils.initializeCollectionLazy(entity);
        return entity;
    }

    @Override
    @Transactional
    public E loadCrud(Long id) {
        // Passes null logic and, through the next overload, LoadCrudType.ANY, so only the ANY
        // event fires.
        return loadCrud(id,null);
    }

    @Override
    @Transactional
    public E loadCrud(Long id, String logic) {
        return loadCrud(id,logic,LoadCrudType.ANY);
    }

    /**
     * Without PelveRiaEntityGraphLoadCrud the entity is fetched by an "id" query, which throws when
     * missing. With the annotation, EntityManager.find is used and returns null when missing,
     * which the null check below covers.
     */
    @Override
    @Transactional
    public E loadCrud(Long id, String logic, LoadCrudType loadCrud) {
        E e;
        PelveRiaEntityGraphLoadCrud annotation = getClassEntity().getAnnotation(PelveRiaEntityGraphLoadCrud.class);
        if (annotation == null) {
            e = this.searchOneBy("id", id);
        } else if (EntityGraphType.FETCH.equals(annotation.type())) {
            e = this.findWithFetchGraphBy(id, annotation.name());
        } else {
            e = this.findWithLoadGraphBy(id, annotation.name());
        }
        if(e!=null) {
            // The logic is recorded on the entity before any event fires, so observers can read
            // it.
            e.setLogicFrom(logic);
            Optional<String> logicFrom = Optional.ofNullable(logic);
            // A logic of PELVERIA_EVENT_FIELD_CHANGE suppresses every load event. Any other value, or
            // null, fires them.
            if(logicFrom.isEmpty() || !logicFrom.get().equals("PELVERIA_EVENT_FIELD_CHANGE")) {
                callEventLoadCrud(loadCrud, e);
            }
        }
        return e;
    }

    private void callEventLoadCrud(LoadCrudType type, E e) {
        // Calls equals on the constant, so a null type selects no branch. The ANY event fires
        // afterwards in every case: a CLONE load notifies both CLONE and ANY observers, while type
        // ANY fires ANY only once.
        if(LoadCrudType.CLONE.equals(type)) {
            this.eventLoadCrudClone.fire(e);
        } else if (LoadCrudType.CHANGE.equals(type)){
            this.eventLoadCrudChange.fire(e);
        } else if (LoadCrudType.CONSULT.equals(type)){
            this.eventLoadCrudConsult.fire(e);
        } else if (LoadCrudType.DELETE.equals(type)){
            this.eventLoadCrudDelete.fire(e);
        }
        this.eventLoadCrudAny.fire(e);
    }

    @Override
    @Transactional
    public E loadCrudAndDetach(Long id) {
        return loadCrudAndDetach(id,null);
    }

    @Override
    @Transactional
    public E loadCrudAndDetach(Long id, String logic) {
        return loadCrudAndDetach(id,logic,LoadCrudType.ANY);
    }

    @Override
    @Transactional
    public E loadCrudAndDetach(Long id, String logic, LoadCrudType loadCrud) {
        // Unlike loadCrud, this path always uses find and ignores PelveRiaEntityGraphLoadCrud. It
        // also fires events even for the PELVERIA_EVENT_FIELD_CHANGE logic.
        Optional<String> logicFrom = Optional.ofNullable(logic);
        // find returns null for an unknown id, and null is then returned without firing events.
        E e = this.find(id);
        if (e == null) {
            return null;
        }
        e.setLogicFrom(logicFrom.orElse(null));
        callEventLoadCrud(loadCrud,e);
        // Detaching after the events means observers receive a managed entity. Changes callers
        // make afterwards are not tracked by this EntityManager.
        this.getEntityManager().detach(e);
        return e;
    }

    @Override
    public Connection getConnection() {
        return JpqlUtils.getConnection(getEntityManager());
    }

    @Override
    public Long minId() {
        // any returns an empty Optional when there is no row, and the wrapper built with 0 then
        // makes the result 0 instead of null.
        return getClientJpql().select(AggregateJpql.min("id")).collect().any(LongWrapper.class).orElse(new LongWrapper(0)).getLongValue();
    }

    @Override
    public Long maxId() {
        return getClientJpql().select(AggregateJpql.max("id")).collect().any(LongWrapper.class).orElse(new LongWrapper(0)).getLongValue();
    }

    private Map<String, Object> getMapFetchGraph(String graphName) {
        Map<String, Object> map = new HashMap<>();
        // Builds a one-entry property map for EntityManager.find. getEntityGraph throws
        // IllegalArgumentException when the graph is not declared.
        map.put(HINT_FETCHGRAPH, getEntityManager().getEntityGraph(graphName));
        return map;
    }

    private Map<String, Object> getMapLoadGraph(String graphName) {
        Map<String, Object> map = new HashMap<>();
        map.put(HINT_LOADGRAPH, getEntityManager().getEntityGraph(graphName));
        return map;
    }

    private long count(ParamFieldValues paramFieldValues, boolean cache) {
        String jpql = JpqlUtils.selectCount() + " ";
        jpql += JpqlUtils.from(getClassEntity()) + " ";
        jpql += JpqlUtils.where(getClassEntity(), paramFieldValues, List.of());
        TypedQuery<Long> query = getEntityManager().createQuery(jpql, Long.class);
        // cache true, from countWithCacheBy, selects forceCache. false, from countBy, existsBy and
        // existsOneBy, uses createQueryCache keyed on the entity class.
        query = cache ?
                JpaUtils.forceCache(query) :
                JpaUtils.createQueryCache(getClassEntity(), query);
        JpqlUtils.addValueParam(query, paramFieldValues);
        return query.getSingleResult();
    }

    /**
     * Método responsável por inicializar o atributo preguiçoso de uma entidade.
     *
     * @param entity    - Entidade para executar a inicialização
     * @param attribute A propriedade a ser inicializada de uma determinada entidade
     * @param <V>       O tipo da propriedade
     * @return Retorna a Entidade com o campo inicializado
     */
    @Override
    @Transactional
    public <V> E initializeField(E entity, Attribute<E, V> attribute) {
        try {
            // merge returns a managed instance that may be a different object from the argument.
            // The field is read from that instance, and it is what the caller gets back.
            E entityNew = getEntityManager().merge(entity);
            // The field is found by the attribute's name on the entity class and made accessible
            // so that private fields can be read.
            Field field = ReflectionUtils.getField(getClassEntity(), attribute.getName());
            field.setAccessible(true);
            JpaUtils.initialize(field.get(entityNew));
            return entityNew;
        } catch (Exception e) {
            throw new ValidationException(e);
        }
    }
}
