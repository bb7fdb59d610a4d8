/*
 * Entry point of a fluent JPQL query API for one entity class. Each configuration, select, order,
 * fetch-join, entity-graph and group-by call goes to a single RootJpql created in the constructor,
 * and that same RootJpql is returned so further calls can chain on it. A query is finished through
 * where, having or collect, which also come from that RootJpql. The EntityManager is looked up
 * lazily from CDI, and the entity's filters are applied each time it is fetched. Because the
 * RootJpql is shared, all calls on one ClientJpql add to the same query state.
 */
package br.com.pelveria.jpa.api;

import br.com.pelveria.jpa.param.ParamFieldValues;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.util.EntityManagerFilterUtils;
import br.com.pelveria.util.type.EntityGraphType;

import java.util.Collections;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.metamodel.Attribute;

@SuppressWarnings("all")
public class ClientJpql<E extends IIdentity> {

    /**
     * Looked up from CDI on first use and reused after that.
     */
    private EntityManager entityManager;

    private final Class<E> classEntity;

    private final RootJpql<E> rootJpql;

    /**
     * classEntity must be assigned before getEntityManager runs, because that method passes
     * classEntity to EntityManagerFilterUtils.addFilters. Constructing a ClientJpql therefore
     * needs a CDI container that can supply an EntityManager.
     */
    protected ClientJpql(final Class<E> classEntity) {
        this.classEntity = classEntity;
        this.rootJpql = new RootJpql<>(classEntity, getEntityManager());
    }

    public EntityManager getEntityManager() {
        if (entityManager == null) {
            entityManager = CDI.current().select(EntityManager.class).get();
        }
        // This line runs on every call, not only the first, so the filters for classEntity are
        // applied again each time the EntityManager is fetched.
        EntityManagerFilterUtils.addFilters(entityManager, classEntity);
        return entityManager;
    }

    //================== CONFIGURAÇOES EXECUCAO DE QUERIES ==================
    public RootJpql<E> lockMode(final LockModeType lockMode) {
        return rootJpql.lockMode(lockMode);
    }

    /**
     * The flag selects which RootJpql method is called: true calls cacheable and false calls
     * noCacheable.
     */
    public RootJpql<E> cacheable(final boolean cacheable) {
        if (cacheable) {
            return rootJpql.cacheable();
        }
        return rootJpql.noCacheable();
    }

    public RootJpql<E> cacheable() {
        return rootJpql.cacheable();
    }

    public RootJpql<E> noCacheable() {
        return rootJpql.noCacheable();
    }

    public RootJpql<E> distinct() {
        return rootJpql.distinct();
    }

    public RootJpql<E> setFirstResults(final int firstResults) {
        return rootJpql.setFirstResults(firstResults);
    }

    /**
     * Unlike most methods here, it ignores the value RootJpql returns and returns the shared
     * rootJpql directly.
     */
    public RootJpql<E> setMaxResults(final int maxResults) {
        rootJpql.setMaxResults(maxResults);
        return rootJpql;
    }

    //================== SELECT ==================
    public RootJpql<E> select(final String field) {
        rootJpql.select(field);
        return rootJpql;
    }

    /**
     * Each field is passed to rootJpql.select in array order. An empty array adds nothing.
     */
    public RootJpql<E> select(final String... fields) {
        for (String field : fields) {
            rootJpql.select(field);
        }
        return rootJpql;
    }

    public RootJpql<E> select(final Class<?> classEntity) {
        return rootJpql.select(classEntity);
    }

    public RootJpql<E> select(final Attribute<? super E, ?> attribute) {
        return rootJpql.select(attribute);
    }

    /**
     * Adds each attribute's name straight to rootJpql.selects in array order instead of calling
     * rootJpql.select, so the attribute nome adds the text "nome".
     */
    @SafeVarargs
    public final RootJpql<E> select(final Attribute<? super E, ?>... attributes) {
        for (Attribute<?, ?> attribute : attributes) {
            rootJpql.selects.add(attribute.getName());
        }
        return rootJpql;
    }

    public RootJpql<E> select(final IAggregateJpql aggregate) {
        return rootJpql.select(aggregate);
    }

    public RootJpql<E> select(final IAggregateJpql... aggregates) {
        for (IAggregateJpql aggregate : aggregates) {
            rootJpql.select(aggregate);
        }
        return rootJpql;
    }

    //================== Order BY ==================
    public RootJpql<E> orderBy(final FieldOrder... fieldOrders) {
        Collections.addAll(rootJpql.orderBys, fieldOrders);
        return rootJpql;
    }

    public RootJpql<E> orderByAsc(final String field) {
        return rootJpql.orderByAsc(field);
    }

    public RootJpql<E> orderByDesc(final String field) {
        return rootJpql.orderByDesc(field);
    }

    public RootJpql<E> orderByAsc(final Class<?> classEntity) {
        return rootJpql.orderByAsc(classEntity);
    }

    public RootJpql<E> orderByDesc(final Class<?> classEntity) {
        return rootJpql.orderByDesc(classEntity);
    }

    public RootJpql<E> orderByAsc(final Attribute<? super E, ?> attribute) {
        return rootJpql.orderByAsc(attribute);
    }

    public RootJpql<E> orderByDesc(final Attribute<? super E, ?> attribute) {
        return rootJpql.orderByDesc(attribute);
    }

    //================== Entity Graph ======================
    public RootJpql<E> entityGraph(final String entityGraph) {
        return rootJpql.entityGraph(entityGraph);
    }

    public RootJpql<E> entityGraph(final String entityGraph, final EntityGraphType graphType) {
        return rootJpql.entityGraph(entityGraph, graphType);
    }

    //================== FETCH JOINS ==================
    public RootJpql<E> fetchJoin(final Attribute<? super E, ?> field, final AliasJpql alias) {
        return rootJpql.fetchJoin(field, alias);
    }

    public RootJpql<E> fetchJoin(final AliasJpql fromAlias, final Attribute<?, ?> attribute) {
        return rootJpql.fetchJoin(fromAlias, attribute);
    }

    public RootJpql<E> fetchJoin(final AliasJpql fromAlias, final Attribute<?, ?> attribute,
                                 final AliasJpql newAlias) {
        return rootJpql.fetchJoin(fromAlias, attribute, newAlias);
    }

    public RootJpql<E> fetchJoin(final Attribute<? super E, ?> attribute) {
        return rootJpql.fetchJoin(attribute);
    }

    public RootJpql<E> fetchJoin(final String attribute) {
        return rootJpql.fetchJoin(attribute);
    }

    public RootJpql<E> fetchLeftJoin(Attribute<? super E, ?> attribute, AliasJpql alias) {
        return rootJpql.fetchLeftJoin(attribute, alias);
    }

    public RootJpql<E> fetchLeftJoin(AliasJpql fromAlias, Attribute<?, ?> attribute) {
        return rootJpql.fetchLeftJoin(fromAlias, attribute);
    }

    public RootJpql<E> fetchLeftJoin(AliasJpql fromAlias, Attribute<?, ?> attribute, AliasJpql newAlias) {
        return rootJpql.fetchLeftJoin(fromAlias, attribute, newAlias);
    }

    public RootJpql<E> fetchLeftJoin(Attribute<? super E, ?> attribute) {
        return rootJpql.fetchLeftJoin(attribute);
    }

    //================== AGREGATE ==================
    public Object[] aggregate(final String[] aggregateFields, final ParamFieldValues paramFieldValues) {
        return rootJpql.aggregate(aggregateFields, paramFieldValues);
    }

    //================== WHERE ==================
    public WhereJpql<E> where() {
        return rootJpql.where();
    }

    //================== GROUP BY ==================
    @SafeVarargs
    public final RootJpql<E> groupBy(Attribute<? super E, ?>... attributes) {
        for (Attribute<?, ?> attribute : attributes) {
            rootJpql.groupBys.add(attribute.getName());
        }
        return rootJpql;
    }

    //================== HAVING ==================
    public HavingJpql<E> having() {
        return rootJpql.having();
    }

    //================== COLLECT ==================
    public CollectorJpql<E> collect() {
        return rootJpql.collect();
    }
}
