/*
 * Builds a JPQL query for one entity class through chained calls that all act on the same
 * RootJpql, which is created once in the constructor. Nearly every method forwards to that
 * RootJpql and returns it, so a chain that starts here keeps adding select fields, orderings,
 * joins, groupings and settings to one shared state. The chain then moves into where(), having()
 * or collect(), and collect() runs the query. The EntityManager comes from CDI and is looked up on
 * first use.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.EntityGraphType;
import br.com.pelveria.core.util.EntityManagerFilterUtils;
import br.com.pelveria.core.util.JpqlUtils;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.persistence.EntityManager;
import jakarta.persistence.LockModeType;
import jakarta.persistence.metamodel.Attribute;

import java.util.Collections;

public class ClientJpql<E extends IIdentity> {

    private EntityManager entityManager;
    private final Class<E> classEntity;
    private final RootJpql<E> rootJpql;

    /**
     * getEntityManager() runs inside the constructor, so a CDI container must be active when the
     * client is created, and the RootJpql receives the EntityManager that has just been looked up.
     */
    protected ClientJpql(final Class<E> classEntity) {
        this.classEntity = classEntity;
        this.rootJpql = new RootJpql<>(classEntity, getEntityManager());
    }

    /**
     * The EntityManager is looked up through CDI once and then cached in the field.
     * EntityManagerFilterUtils.addFilters runs on every call, not only the first, so each caller
     * receives the manager after the filters have been applied again.
     */
    public EntityManager getEntityManager() {
        if (this.entityManager == null) {
            this.entityManager = CDI.current().select(EntityManager.class).get();
        }

        EntityManagerFilterUtils.addFilters(this.entityManager);
        return this.entityManager;
    }

    public RootJpql<E> lockMode(final LockModeType lockMode) {
        return rootJpql.lockMode(lockMode);
    }

    /**
     * Picks cacheable() or noCacheable() on the root from the flag, so callers can pass a runtime
     * value and keep one unbroken chain.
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

    public RootJpql<E> setMaxResults(final int maxResults) {
        rootJpql.setMaxResults(maxResults);
        return rootJpql;
    }

    public RootJpql<E> select(final String field) {
        rootJpql.select(field);
        return rootJpql;
    }

    /**
     * Adds each name by calling rootJpql.select(String) in argument order. An empty array adds
     * nothing and returns the root unchanged.
     */
    public RootJpql<E> select(final String... fields) {
        for (final var field : fields) {
            rootJpql.select(field);
        }
        return rootJpql;
    }

    /**
     * Each AttributeJpql is unwrapped with getAttribute() and selected through rootJpql.select, so
     * the root receives the underlying value rather than the wrapper.
     */
    public RootJpql<E> select(final AttributeJpql<?>... fields) {
        for (final var field : fields) {
            rootJpql.select(field.getAttribute());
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
     * Writes each attribute's simple name straight into rootJpql.selects, without going through
     * rootJpql.select. CollectorJpql later prefixes every name that lacks "(" with the entity
     * alias, so only direct attributes of the root entity fit here.
     */
    @SafeVarargs
    public final RootJpql<E> select(final Attribute<? super E, ?>... attributes) {
        for (final var attribute : attributes) {
            rootJpql.selects.add(attribute.getName());
        }
        return rootJpql;
    }

    public RootJpql<E> select(final IAggregateJpql aggregate) {
        return rootJpql.select(aggregate);
    }

    public RootJpql<E> select(final IAggregateJpql... aggregates) {
        for (final var aggregate : aggregates) {
            rootJpql.select(aggregate);
        }
        return rootJpql;
    }

    /**
     * The orderings are appended to rootJpql.orderBys in the given order, after any that were
     * added earlier in the chain.
     */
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

    /**
     * A single attribute still passes through JpqlUtils.chainFields, so it produces the same path
     * form as the longer overloads.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T, U, V> RootJpql<E> orderByAsc(final Attribute<? super E, T> field1) {
        return rootJpql.orderByAsc(JpqlUtils.chainFields(field1));
    }

    public RootJpql<E> orderByDesc(final Attribute<? super E, ?> attribute) {
        return rootJpql.orderByDesc(attribute);
    }

    @SuppressWarnings({"unchecked"})
    public <T, U, V> RootJpql<E> orderByAsc(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2) {
        return rootJpql.orderByAsc(JpqlUtils.chainFields(field1, field2));
    }

    @SuppressWarnings({"unchecked"})
    public <T, U, V> RootJpql<E> orderByDesc(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2) {
        return rootJpql.orderByDesc(JpqlUtils.chainFields(field1, field2));
    }

    /**
     * The same chained path as the two-attribute form, one level deeper: field3 must belong to U,
     * the type that field2 yields.
     */
    @SuppressWarnings("unchecked")
    public <T, U, V> RootJpql<E> orderByAsc(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final Attribute<? super U, V> field3) {
        return rootJpql.orderByAsc(JpqlUtils.chainFields(field1, field2, field3));
    }

    @SuppressWarnings("unchecked")
    public <T, U, V> RootJpql<E> orderByDesc(final Attribute<? super E, T> field1, final Attribute<? super T, U> field2, final Attribute<? super U, V> field3) {
        return rootJpql.orderByDesc(JpqlUtils.chainFields(field1, field2, field3));
    }

    public RootJpql<E> entityGraph(final String entityGraph) {
        return rootJpql.entityGraph(entityGraph);
    }

    public RootJpql<E> entityGraph(final String entityGraph, final EntityGraphType graphType) {
        return rootJpql.entityGraph(entityGraph, graphType);
    }

    public RootJpql<E> fetchJoin(final Attribute<? super E, ?> field, final AliasJpql alias) {
        return rootJpql.fetchJoin(field, alias);
    }

    public RootJpql<E> fetchJoin(final AliasJpql fromAlias, final Attribute<?, ?> attribute) {
        return rootJpql.fetchJoin(fromAlias, attribute);
    }

    public RootJpql<E> fetchJoin(final AliasJpql fromAlias, final Attribute<?, ?> attribute, final AliasJpql newAlias) {
        return rootJpql.fetchJoin(fromAlias, attribute, newAlias);
    }

    public RootJpql<E> fetchJoin(final Attribute<? super E, ?> attribute) {
        return rootJpql.fetchJoin(attribute);
    }

    public RootJpql<E> fetchJoin(final String attribute) {
        return rootJpql.fetchJoin(attribute);
    }

    public RootJpql<E> fetchLeftJoin(final Attribute<? super E, ?> attribute, final AliasJpql alias) {
        return rootJpql.fetchLeftJoin(attribute, alias);
    }

    public RootJpql<E> fetchLeftJoin(final AliasJpql fromAlias, final Attribute<?, ?> attribute) {
        return rootJpql.fetchLeftJoin(fromAlias, attribute);
    }

    public RootJpql<E> fetchLeftJoin(final AliasJpql fromAlias, final Attribute<?, ?> attribute, final AliasJpql newAlias) {
        return rootJpql.fetchLeftJoin(fromAlias, attribute, newAlias);
    }

    public RootJpql<E> fetchLeftJoin(final Attribute<? super E, ?> attribute) {
        return rootJpql.fetchLeftJoin(attribute);
    }

    /**
     * Runs the aggregate at once through the root, using the given fields and parameter values,
     * and returns the raw result row instead of continuing the chain.
     */
    public Object[] aggregate(final String[] aggregateFields, final ParamFieldValues paramFieldValues) {
        return rootJpql.aggregate(aggregateFields, paramFieldValues);
    }

    public WhereJpql<E> where() {
        return rootJpql.where();
    }

    @SuppressWarnings("unchecked")
    @SafeVarargs
    public final RootJpql<E> groupBy(final Attribute<? super E, ?>... attributes) {
        for (final var attribute : attributes) {
            rootJpql.groupBys.add(attribute.getName());
        }
        return rootJpql;
    }

    public HavingJpql<E> having() {
        return rootJpql.having();
    }

    /**
     * Ends the chain. The returned collector reads the accumulated root state to build and run the
     * query.
     */
    public CollectorJpql<E> collect() {
        return rootJpql.collect();
    }
}
