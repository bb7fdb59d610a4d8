/*
 * Runs the query that a ClientJpaql describes and returns its result as entities, lists or sets,
 * counts, an existence flag, aggregates, constructor projections or grouped projections. Each
 * terminal method builds a JPQL string from generated FROM, WHERE, GROUP BY and ORDER BY clauses.
 * These clauses come from the client's state: the distinct flag, join fetches, parameter filters,
 * group-bys, aggregates and order-bys. The method then creates a TypedQuery on the client's
 * EntityManager and passes it through setConfiguration, which applies graph hints, caching,
 * parameter values and paging. The deprecated list and single overloads change the client's entity
 * graph or join-fetch list before they query, and those changes stay on the client for later
 * calls.
 */
package br.com.pelveria.jpa.api;

import br.com.pelveria.jpa.util.ClauseFromUtils;
import br.com.pelveria.jpa.util.ClauseGroupByUtils;
import br.com.pelveria.jpa.util.ClauseOrderByUtils;
import br.com.pelveria.jpa.util.ClauseWhereUtils;
import br.com.pelveria.jpa.util.ValueWhereUtils;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.type.EntityGraphType;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.TypedQuery;
import javax.persistence.metamodel.Attribute;

@Deprecated(since = "20.11.0", forRemoval = true)
@SuppressWarnings({"WeakerAccess", "unused"})
public final class CollectorJpaql<E extends IBaseEntity> {

    // Shared with the builder that created this collector and read directly through package
    // access, so whatever is set on the client before a terminal call shapes every query built
    // here.
    ClientJpaql<E> clientJpaql;

    // Package-private, so a collector can only be created from inside br.com.pelveria.jpa.api.
    CollectorJpaql(ClientJpaql<E> clientJpaql) {
        this.clientJpaql = clientJpaql;
    }

    // The commands are joined with ", " into a single select list, and the result is always
    // returned as an array with one slot per command.
    public Object[] aggregate(final IAggregate... aggregateCommands) {
        // A JPQL select with one item returns that item itself rather than an Object[], so with
        // fewer than two commands the query asks for Object and the value is wrapped in a
        // one-element array.
        if (aggregateCommands.length<2){
            return new Object[]{
                    getQuerySelect(Arrays.stream(aggregateCommands).map(IAggregate::getCommand)
                    .collect(Collectors.joining(", ")), Object.class).getSingleResult()};
        }
        else {
            return getQuerySelect(Arrays.stream(aggregateCommands).map(IAggregate::getCommand)
                    .collect(Collectors.joining(", ")), Object[].class).getSingleResult();
        }
    }

    // Wraps the commands in a constructor expression, new pkg.Clazz(cmd1, cmd2), so the single
    // aggregate row comes back as a clazz instance; clazz needs a constructor whose parameters
    // match the commands in order.
    public <T> T aggregate(final Class<T> clazz, final IAggregate... aggregateCommands) {
        return getQuerySelect("new " + clazz.getName()
                + "(" + Arrays.stream(aggregateCommands).map(IAggregate::getCommand)
                .collect(Collectors.joining(", ")) + ")", clazz).getSingleResult();
    }

    // Uses its own COUNT query, which applies the distinct flag and the WHERE filters but no join
    // fetches and no ordering.
    public Long count() {
        return getQueryCount().getSingleResult();
    }

    // Runs a full COUNT and checks that it is at least one.
    public boolean exists() {
        return count() > 0;
    }

    public List<E> list() {
        // The entity alias is the only select item, so each row is a whole entity.
        return getQuerySelect(alias(), classEntity()).getResultList();
    }

    public Set<E> set() {
        // Duplicates are removed through the entities' equals and hashCode, and the list order is
        // lost.
        return list().stream().collect(Collectors.toSet());
    }

    @Deprecated
    public List<E> list(String entityGraph) {
        // The graph name is written onto the client, so later queries from the same client keep
        // applying it.
        clientJpaql.entityGraph = entityGraph;
        return getQuerySelect(alias(), classEntity()).getResultList();
    }

    @Deprecated
    public List<E> list(JoinFetch<E> ... joinFetches) {
        // Appends to the client's join-fetch list, so fetches from repeated calls build up on the
        // client.
        Arrays.stream(joinFetches).forEach(jf -> clientJpaql.joinFetchs.add(jf));
        return getQuerySelect(alias(), classEntity()).getResultList();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> list(final Class<T> clazz, String ... fields) {
        // The field expressions are inserted as written between the constructor parentheses, so
        // they must already be valid JPQL select items.
        return getQuerySelect("new " + clazz.getName()
                + "(" + Arrays.stream(fields).collect(Collectors.joining(", ")) + ")", clazz).getResultList();
    }

    public <T> Set<T> set(final Class<T> clazz, String ... fields) {
        return list(clazz, fields).stream().collect(Collectors.toSet());
    }

    public <T> List<T> list(Class<T> clazz, Attribute ... attributes) {
        // The attribute names are joined into one string and passed as a single vararg, which the
        // other overload joins again unchanged; for example, name and age give new Dto(name, age).
        // The names carry no alias prefix.
        return list(clazz, Arrays.stream(attributes).map(Attribute::getName).collect(Collectors.joining(", ")));
    }

    public <T> Set<T> set(Class<T> clazz, Attribute ... attributes) {
        return list(clazz, attributes).stream().collect(Collectors.toSet());
    }

    @Deprecated
    public <T> List<T> groupBy(Class<T> clazz) {
        return groupByList(clazz);
    }

    public <T> List<T> groupByList(Class<T> clazz) {
        // Returns one row per group, each built as a classReturn instance from the grouped fields
        // followed by the aggregates.
        return getQuerySelectGroup(clazz).getResultList();
    }

    public <T> Set<T> groupBySet(Class<T> clazz) {
        return groupByList(clazz).stream().collect(Collectors.toSet());
    }

    public E single() {
        // getSingleResult throws NoResultException for zero rows and NonUniqueResultException for
        // more than one.
        return getQuerySelect(alias(), classEntity()).getSingleResult();
    }

    public Optional<E> singleOptional() {
        // Both zero rows and several rows give empty, so a duplicate match is not told apart from
        // a missing one; any other exception still propagates.
        try {
            return Optional.of(single());
        } catch (NoResultException | NonUniqueResultException e) {
            return Optional.empty();
        }
    }

    @Deprecated
    public E single(JoinFetch<E> ... joinFetches) {
        // Like list(JoinFetch...), this leaves the added fetches on the client.
        Arrays.stream(joinFetches).forEach(jf -> clientJpaql.joinFetchs.add(jf));
        return getQuerySelect(alias(), classEntity()).getSingleResult();
    }

    @Deprecated
    public Optional<E> singleOptional(JoinFetch<E> ... joinFetches) {
        try {
            return Optional.of(single(joinFetches));
        } catch (NoResultException | NonUniqueResultException e) {
            return Optional.empty();
        }
    }

    private TypedQuery<Long> getQueryCount() {
        // Counts the entity alias, with DISTINCT when the client's flag is set; the FROM clause is
        // generated without the join fetches.
        String jpaql = "SELECT COUNT("
                + (clientJpaql.distinct ? "DISTINCT " : "")
                + JpaUtils.aliasEntity(classEntity()) + ") ";

        jpaql += ClauseFromUtils.generateClauseFrom(classEntity()) + " ";
        jpaql += ClauseWhereUtils.generateClauseWhere(classEntity(), clientJpaql.paramFieldValues);
        TypedQuery<Long> query = clientJpaql
                .getEntityManager()
                .createQuery(jpaql, Long.class);
        setConfiguration(query);
        // Called after setConfiguration so that any offset on the client is cleared: the count has
        // exactly one row, and an offset of one or more would skip it and make getSingleResult
        // throw.
        query.setFirstResult(0);
        return query;
    }

    // Assembles SELECT [DISTINCT] items, then FROM with join fetches, WHERE and ORDER BY, in that
    // order, and then applies the shared configuration.
    private <T> TypedQuery<T> getQuerySelect(final String paramsSelect, final Class<T> classReturn) {
        String jpaql = "SELECT " + (clientJpaql.distinct ? "DISTINCT " : "");
        jpaql += paramsSelect + " ";
        jpaql += ClauseFromUtils.generateClauseFrom(classEntity(), clientJpaql.joinFetchs) + " ";
        jpaql += ClauseWhereUtils.generateClauseWhere(classEntity(), clientJpaql.paramFieldValues) + " ";
        jpaql += ClauseOrderByUtils.generateClauseOrderBy(classEntity(), clientJpaql.orderBys);

        TypedQuery<T> query = clientJpaql
                .getEntityManager()
                .createQuery(jpaql, classReturn);

        setConfiguration(query);
        return query;
    }

    private <T> TypedQuery<T> getQuerySelectGroup(final Class<T> classReturn) {
        // The select list is a constructor call on classReturn: first the group-by fields, each
        // prefixed with the entity alias, then the aggregate commands.
        String jpaql = "SELECT new " + classReturn.getName() + "(";
        jpaql += clientJpaql.groupBys
                .stream()
                .map(f -> alias() + "." + f)
                .collect(Collectors.joining(", "));

        // The separator is added only when there are group-by fields; for example, with alias x,
        // group-bys status and type, and one aggregate, the list is new Dto(x.status, x.type,
        // aggregate).
        jpaql += ((clientJpaql.groupBys.isEmpty()) ? "" : ", ");

        jpaql += clientJpaql.aggregates
                .stream()
                .map(IAggregate::getCommand)
                .collect(Collectors.joining(", "))
                + ") ";
        jpaql += ClauseFromUtils.generateClauseFrom(classEntity(), clientJpaql.joinFetchs) + " ";
        jpaql += ClauseWhereUtils.generateClauseWhere(classEntity(), clientJpaql.paramFieldValues) + " ";

        // GROUP BY is built from the same groupBys list as the select items, so every grouped
        // field also appears in the projection.
        jpaql += ClauseGroupByUtils.generateClauseGroupBy(classEntity(), clientJpaql.groupBys) + " ";

        jpaql += ClauseOrderByUtils.generateClauseOrderBy(classEntity(), clientJpaql.orderBys);

        TypedQuery<T> query = clientJpaql
                .getEntityManager()
                .createQuery(jpaql, classReturn);

        setConfiguration(query);
        return query;
    }

    private String alias() {
        return JpaUtils.aliasEntity(classEntity());
    }

    private Class<E> classEntity() {
        return clientJpaql.getClassEntity();
    }

    @SuppressWarnings("rawtypes")
    private void setConfiguration(TypedQuery typedQuery) {
        if (clientJpaql.entityGraph != null && !clientJpaql.entityGraph.isEmpty()) {
            // The load graph is used only when a graph type is set and is not FETCH; a null graph
            // type falls back to the fetch graph.
            if (clientJpaql.graphType != null && !EntityGraphType.FETCH.equals(clientJpaql.graphType)) {
                typedQuery.setHint("javax.persistence.loadgraph",
                        clientJpaql.getEntityManager().getEntityGraph(clientJpaql.entityGraph));
            } else {
                typedQuery.setHint("javax.persistence.fetchgraph",
                        clientJpaql.getEntityManager().getEntityGraph(clientJpaql.entityGraph));
            }
        }

        // Caching is forced when either the client asks for it or JpaUtils reports the entity
        // class as cached.
        if (clientJpaql.cacheable || JpaUtils.cached(clientJpaql.getClassEntity())) {
            typedQuery = JpaUtils.forceCache(typedQuery);
        }

        // Values come from the same paramFieldValues list that produced the WHERE clause, so the
        // parameters match the placeholders generated there.
        ValueWhereUtils.addValueParam(typedQuery, clientJpaql.paramFieldValues);

        // An offset of zero or less leaves the query's offset untouched.
        if (clientJpaql.firstResult > 0) {
            typedQuery = typedQuery.setFirstResult(clientJpaql.firstResult);
        }
        // A limit of zero or less means no row limit is set.
        if (clientJpaql.maxResults > 0) {
            typedQuery.setMaxResults(clientJpaql.maxResults);
        }
    }
}
