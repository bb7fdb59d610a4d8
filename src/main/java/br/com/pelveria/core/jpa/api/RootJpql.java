/*
 * Builds a JPQL query against one entity class through chained calls. Each setter stores a flag or
 * appends to a list (selects, group-bys, order-bys, fetch joins) and returns the same instance.
 * The collected state lives in package-private fields, and where(), having() and collect() hand
 * this builder to WhereJpql, HavingJpql and CollectorJpql. aggregate() is the only method here
 * that runs a query itself. The private EntityManager is reached only through getEntityManager(),
 * which applies EntityManagerFilterUtils filters before returning it.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.EntityGraphType;
import br.com.pelveria.core.util.EntityManagerFilterUtils;
import br.com.pelveria.core.util.JpqlUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.LockModeType;
import jakarta.persistence.Query;
import jakarta.persistence.metamodel.Attribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class RootJpql<E extends IIdentity> {

    private final EntityManager entityManager;
    /**
     * WHERE and HAVING conditions, both typed against classEntity; havings is constructed with an
     * extra false argument that wheres does not get.
     */
    ParamFieldValues wheres;
    ParamFieldValues havings;
    List<String> groupBys;
    List<String> selects;
    List<FieldOrder> orderBys;
    Collection<JoinFetch<?>> joinFetchs;
    boolean cacheable;
    boolean distinct;
    /**
     * Until their setters are called, firstResult and maxResults keep the int default 0, and
     * entityGraph, graphType and lockMode stay null.
     */
    int firstResult;
    int maxResults;
    String entityGraph;
    EntityGraphType graphType;
    Class<E> classEntity;
    LockModeType lockMode;

    /**
     * Every collection starts empty here, so the appending methods never meet a null list.
     */
    public RootJpql(Class<E> classEntity, EntityManager entityManager) {
        this.classEntity = classEntity;
        this.entityManager = entityManager;
        this.wheres = new ParamFieldValues(classEntity);
        this.orderBys = new ArrayList<>();
        this.groupBys = new ArrayList<>();
        this.selects = new ArrayList<>();
        this.havings = new ParamFieldValues(classEntity, false);
        this.joinFetchs = new ArrayList<>();
    }

    public RootJpql<E> lockMode(LockModeType lockMode) {
        this.lockMode = lockMode;
        return this;
    }

    /**
     * cacheable() and noCacheable() overwrite the same flag, so the last call wins.
     */
    public RootJpql<E> cacheable() {
        this.cacheable = true;
        return this;
    }

    public RootJpql<E> noCacheable() {
        this.cacheable = false;
        return this;
    }

    public RootJpql<E> distinct() {
        this.distinct = true;
        return this;
    }

    /**
     * The value is stored as given, with no range check; negative numbers pass through.
     */
    public RootJpql<E> setFirstResults(int firstResults) {
        this.firstResult = firstResults;
        return this;
    }

    public RootJpql<E> setMaxResults(int maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    /**
     * The select overloads reduce each argument to text (a plain string, Attribute.getName(),
     * AttributeJpql.getAttribute() or IAggregateJpql.getCommand()) and append it, keeping call
     * order and duplicates.
     */
    public RootJpql<E> select(String field) {
        selects.add(field);
        return this;
    }

    public RootJpql<E> select(String... field) {
        for (String item : field) {
            selects.add(item);
        }
        return this;
    }

    public RootJpql<E> select(AttributeJpql<?>... field) {
        for (AttributeJpql<?> item : field) {
            selects.add(item.getAttribute());
        }
        return this;
    }

    /**
     * Selects the whole entity by adding the alias that JpqlUtils.aliasEntity gives for the class.
     */
    public RootJpql<E> select(Class<?> classEntity) {
        return select(JpqlUtils.aliasEntity(classEntity));
    }

    public RootJpql<E> select(Attribute<? super E, ?> field) {
        selects.add(field.getName());
        return this;
    }

    @SafeVarargs
    public final RootJpql<E> select(Attribute<? super E, ?>... attributes) {
        for (Attribute<?, ?> attribute : attributes) {
            selects.add(attribute.getName());
        }
        return this;
    }

    public RootJpql<E> select(IAggregateJpql aggregate) {
        selects.add(aggregate.getCommand());
        return this;
    }

    public RootJpql<E> select(IAggregateJpql... aggregates) {
        for (IAggregateJpql aggregate : aggregates) {
            selects.add(aggregate.getCommand());
        }
        return this;
    }

    /**
     * Adds only the attribute names; a raw Attribute is used in the loop, so the generic bound is
     * not checked there.
     */
    public RootJpql<E> groupBy(Attribute<? super E, ?>... fields) {
        for (Attribute field : fields) {
            groupBys.add(field.getName());
        }
        return this;
    }

    public RootJpql<E> groupBy(String... fields) {
        Collections.addAll(groupBys, fields);
        return this;
    }

    /**
     * Appends to the order list in argument order; earlier calls stay ahead of later ones.
     */
    public RootJpql<E> orderBy(FieldOrder... fieldOrders) {
        Collections.addAll(orderBys, fieldOrders);
        return this;
    }

    public RootJpql<E> orderByAsc(String field) {
        orderBys.add(FieldOrder.asc(field));
        return this;
    }

    public RootJpql<E> orderByDesc(String field) {
        orderBys.add(FieldOrder.desc(field));
        return this;
    }

    public RootJpql<E> orderByAsc(IAggregateJpql field) {
        orderBys.add(FieldOrder.asc(field));
        return this;
    }

    public RootJpql<E> orderByDesc(IAggregateJpql field) {
        orderBys.add(FieldOrder.desc(field));
        return this;
    }

    /**
     * Orders by the entity alias from JpqlUtils.aliasEntity, through the String overload.
     */
    public RootJpql<E> orderByAsc(Class<?> clazz) {
        orderByAsc(JpqlUtils.aliasEntity(clazz));
        return this;
    }

    public RootJpql<E> orderByDesc(Class<?> clazz) {
        orderByDesc(JpqlUtils.aliasEntity(clazz));
        return this;
    }

    /**
     * Delegates with the attribute name, so it yields the same FieldOrder as orderByAsc(String).
     */
    public RootJpql<E> orderByAsc(Attribute<? super E, ?> field) {
        orderByAsc(field.getName());
        return this;
    }

    public RootJpql<E> orderByDesc(Attribute<? super E, ?> field) {
        orderByDesc(field.getName());
        return this;
    }

    /**
     * Sets only the graph name; graphType keeps its earlier value, which is null if never set.
     */
    public RootJpql<E> entityGraph(String entityGraph) {
        this.entityGraph = entityGraph;
        return this;
    }

    public RootJpql<E> entityGraph(String entityGraph, EntityGraphType graphType) {
        this.entityGraph = entityGraph;
        this.graphType = graphType;
        return this;
    }

    /**
     * The fetchJoin overloads append inner fetch joins built by JoinFetch.join, and the
     * fetchLeftJoin overloads append JoinFetch.left entries. Entries accumulate in call order.
     */
    public RootJpql<E> fetchJoin(Attribute<? super E, ?> field, AliasJpql alias) {
        joinFetchs.add(JoinFetch.join(field, alias));
        return this;
    }

    public RootJpql<E> fetchJoin(AliasJpql fromAlias, Attribute<?, ?> field) {
        joinFetchs.add(JoinFetch.join(fromAlias, field));
        return this;
    }

    public RootJpql<E> fetchJoin(AliasJpql fromAlias, Attribute<?, ?> field, AliasJpql newAlias) {
        joinFetchs.add(JoinFetch.join(fromAlias, field, newAlias));
        return this;
    }

    public RootJpql<E> fetchJoin(Attribute<? super E, ?> attribute) {
        joinFetchs.add(JoinFetch.join(attribute));
        return this;
    }

    public RootJpql<E> fetchJoin(String attribute) {
        joinFetchs.add(JoinFetch.join(attribute));
        return this;
    }

    public RootJpql<E> fetchLeftJoin(Attribute<? super E, ?> field, AliasJpql alias) {
        joinFetchs.add(JoinFetch.left(field, alias));
        return this;
    }

    public RootJpql<E> fetchLeftJoin(AliasJpql fromAlias, Attribute<?, ?> field) {
        joinFetchs.add(JoinFetch.left(fromAlias, field));
        return this;
    }

    public RootJpql<E> fetchLeftJoin(AliasJpql fromAlias, Attribute<?, ?> field, AliasJpql newAlias) {
        joinFetchs.add(JoinFetch.left(fromAlias, field, newAlias));
        return this;
    }

    public RootJpql<E> fetchLeftJoin(Attribute<? super E, ?> attribute) {
        joinFetchs.add(JoinFetch.left(attribute));
        return this;
    }

    /**
     * Joins fields with ", " and then appends FROM and WHERE. For fields {"count(e.id)",
     * "max(e.x)"} the text starts "SELECT count(e.id), max(e.x) " before the JpqlUtils.from
     * output. The conditions come from paramFs, not from wheres, while joinFetchs is passed to the
     * WHERE builder.
     */
    public Object[] aggregate(String[] fields, ParamFieldValues paramFs) {
        String jpql = "SELECT ";
        jpql += Arrays.stream(fields)
                .collect(Collectors.joining(", ")) + " ";
        jpql += JpqlUtils.from(classEntity) + " ";
        jpql += JpqlUtils.where(classEntity, paramFs, joinFetchs);
        Query query = getEntityManager().createQuery(jpql);
        // Parameters are bound from the same paramFs used to build the WHERE text, so the
        // placeholder names match.
        JpqlUtils.addValueParam(query, paramFs);
        // getSingleResult expects exactly one row, and the cast assumes the JPA provider returns
        // the projected columns as an array.
        return (Object[]) query.getSingleResult();
    }

    /**
     * Each call returns a new WhereJpql tied to this builder, starting with the AND operator.
     */
    public WhereJpql<E> where() {
        return new WhereJpql<>(this, ParamFieldValue.OperatorType.AND);
    }

    public HavingJpql<E> having() {
        return new HavingJpql<>(this, ParamFieldValue.OperatorType.AND);
    }

    public CollectorJpql<E> collect() {
        return new CollectorJpql<>(this);
    }

    /**
     * Filters are re-applied on every call, so any path that uses the EntityManager through here
     * gets them.
     */
    EntityManager getEntityManager() {
        EntityManagerFilterUtils.addFilters(entityManager);
        return entityManager;
    }
}
