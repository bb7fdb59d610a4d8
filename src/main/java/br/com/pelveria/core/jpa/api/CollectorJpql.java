/*
 * Turns the state gathered in a RootJpql into an executed JPA query. Each terminal method builds a
 * JPQL string from the root's selects, fetch joins, where entries, groupings, having entries and
 * orderings. It then creates a TypedQuery through the root's EntityManager, applies the entity
 * graph, cache and paging settings in setConfiguration, binds the parameter values and sets any
 * lock mode. The collector only reads the root; it never changes the root's lists.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.EntityGraphType;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.core.util.JpqlUtils;

import jakarta.persistence.NoResultException;
import jakarta.persistence.NonUniqueResultException;
import jakarta.persistence.TypedQuery;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class CollectorJpql<E extends IIdentity> {
    RootJpql<E> rootJpql;

    CollectorJpql(final RootJpql<E> rootJpql) {
        this.rootJpql = rootJpql;
    }

    public Long count() {
        return getQueryCount().getSingleResult();
    }

    /**
     * Runs the full COUNT query and tests whether the result is greater than zero.
     */
    public boolean exists() {
        return count() > 0;
    }

    /**
     * With no select fields, the query selects the entity alias and returns whole entities.
     * Otherwise the fields are wrapped in NEW of the entity class, so that class needs a
     * constructor whose parameters match the selected fields in order.
     */
    public List<E> list() {
        if (rootJpql.selects.isEmpty()) {
            return getQuerySelect(alias(), classEntity()).getResultList();
        } else {
            return getQuerySelect(rootJpql.selects, classEntity()).getResultList();
        }
    }

    public Set<E> set() {
        return new HashSet<>(list());
    }

    /**
     * Uses the grouped query, which also applies GROUP BY and HAVING. An IllegalArgumentException
     * whose message contains "from tuple" is turned into an empty list; any other such exception
     * is rethrown.
     */
    public <T> List<T> list(final Class<T> clazz) {
        final var query = getQuerySelectGroup(clazz);
        try {
            return query.getResultList();
        } catch (IllegalArgumentException iae) {
            if (iae.getMessage().contains("from tuple")) {
                return List.of();
            }
            throw iae;
        }
    }

    public <T> Set<T> set(final Class<T> clazz) {
        return new HashSet<>(list(clazz));
    }

    /**
     * The select fields are joined exactly as written, with no alias prefix added, and each result
     * row comes back as an Object[].
     */
    public List<Object[]> listArrayObject() {
        return getQuerySelect(String.join(", ", rootJpql.selects), Object[].class).getResultList();
    }

    /**
     * Selects whole entities. Under JPA, getSingleResult throws NoResultException when there are
     * no rows and NonUniqueResultException when there is more than one.
     */
    public E single() {
        return getQuerySelect(alias(), classEntity()).getSingleResult();
    }

    /**
     * Builds a constructor expression from the raw selects, with no alias prefixing and no GROUP
     * BY or HAVING.
     */
    public <T> T single(final Class<T> clazz) {
        final var querySelect = getQuerySelect("new " + clazz.getName() + "(" + String.join(", ", rootJpql.selects) + ")", clazz);
        return querySelect.getSingleResult();
    }

    /**
     * With fewer than two selects, JPA returns each row as a plain Object, so it is wrapped in a
     * one-element array. With two or more, each row already comes back as an Object[].
     */
    public Object[] arrayObject() {
        if (rootJpql.selects.size() < 2) {
            return new Object[]{getQuerySelect(String.join(", ", rootJpql.selects), Object.class).getSingleResult()};
        } else {
            return getQuerySelect(String.join(", ", rootJpql.selects), Object[].class).getSingleResult();
        }
    }

    /**
     * Loads the full list and returns any element of it, or empty when there are no rows. The two
     * JPA result exceptions are also mapped to empty.
     */
    public Optional<E> any() {
        try {
            return list().stream().findAny();
        } catch (final NoResultException | NonUniqueResultException e) {
            return Optional.empty();
        }
    }

    public <T> Optional<T> any(final Class<T> clazz) {
        try {
            return list(clazz).stream().findAny();
        } catch (final NoResultException | NonUniqueResultException e) {
            return Optional.empty();
        }
    }

    /**
     * DISTINCT is added when the root asks for it or when there are fetch joins, because joined
     * rows would otherwise be counted more than once. JOIN FETCH is replaced with JOIN since a
     * count selects no associations to fetch. No ORDER BY is added. The first result is reset to 0
     * after setConfiguration, so a paging offset cannot skip the single count row.
     */
    private TypedQuery<Long> getQueryCount() {
        String jpql = "SELECT COUNT(" + (rootJpql.distinct || !rootJpql.joinFetchs.isEmpty() ? "DISTINCT " : "") + JpqlUtils.aliasEntity(classEntity()) + ") ";
        jpql += JpqlUtils.from(classEntity(), rootJpql.joinFetchs) + " ";
        jpql = jpql.replace("JOIN FETCH", "JOIN");
        jpql += JpqlUtils.where(classEntity(), rootJpql.wheres, rootJpql.joinFetchs);

        final TypedQuery<Long> query = rootJpql.getEntityManager().createQuery(jpql, Long.class);
        setConfiguration(query);
        query.setFirstResult(0);
        JpqlUtils.addValueParam(query, rootJpql.wheres);
        if (rootJpql.lockMode != null) {
            query.setLockMode(rootJpql.lockMode);
        }
        return query;
    }

    private <T> TypedQuery<T> getQuerySelect(List<String> fields, Class<T> classReturn) {
        // Each field gets the entity alias as a prefix unless it holds "(" or already starts with
        // the alias, so callers pass paths relative to the root.
        final String fieldsSelect = fields
                .stream()
                .map(f -> (f.contains("(") || f.startsWith(alias() + ".") ? "" : alias() + ".") + f)
                .collect(Collectors.joining(", "));

        // The fields built above become the arguments of a NEW constructor expression on
        // classReturn, for example NEW classReturn(alias.name, alias.total).
        String jpql = "SELECT " + (rootJpql.distinct ? "DISTINCT " : "") + "NEW " + classReturn.getName() + "(" + fieldsSelect + ") ";
        jpql += JpqlUtils.from(classEntity(), rootJpql.joinFetchs) + " ";
        jpql += JpqlUtils.where(classEntity(), rootJpql.wheres, rootJpql.joinFetchs) + " ";
        jpql += JpqlUtils.orderBy(classEntity(), rootJpql.orderBys);

        final TypedQuery<T> query = rootJpql.getEntityManager().createQuery(jpql, classReturn);
        setConfiguration(query);
        JpqlUtils.addValueParam(query, rootJpql.wheres);
        if (rootJpql.lockMode != null) {
            query.setLockMode(rootJpql.lockMode);
        }
        return query;
    }

    /**
     * paramsSelect is placed into the SELECT clause exactly as given, so the caller decides
     * between the entity alias, a field list and a constructor expression.
     */
    private <T> TypedQuery<T> getQuerySelect(String paramsSelect, Class<T> classReturn) {
        String jpql = "SELECT " + (rootJpql.distinct ? "DISTINCT " : "") + paramsSelect + " ";
        jpql += JpqlUtils.from(classEntity(), rootJpql.joinFetchs) + " ";
        jpql += JpqlUtils.where(classEntity(), rootJpql.wheres, rootJpql.joinFetchs) + " ";
        jpql += JpqlUtils.orderBy(classEntity(), rootJpql.orderBys);

        final TypedQuery<T> query = rootJpql.getEntityManager().createQuery(jpql, classReturn);
        setConfiguration(query);
        JpqlUtils.addValueParam(query, rootJpql.wheres);
        if (rootJpql.lockMode != null) {
            query.setLockMode(rootJpql.lockMode);
        }
        return query;
    }

    /**
     * The selects go in without an alias prefix, so they must already be complete paths or
     * aggregates. The where values are bound before the having values, and both lists feed the
     * same query.
     */
    private <T> TypedQuery<T> getQuerySelectGroup(Class<T> classReturn) {
        String jpql = "SELECT new " + classReturn.getName() + "(" + String.join(", ", rootJpql.selects) + ") ";
        jpql += JpqlUtils.from(classEntity(), rootJpql.joinFetchs) + " ";
        jpql += JpqlUtils.where(classEntity(), rootJpql.wheres, rootJpql.joinFetchs) + " ";
        jpql += JpqlUtils.groupBy(rootJpql.groupBys) + " ";
        jpql += JpqlUtils.having(classEntity(), rootJpql.havings, rootJpql.joinFetchs) + " ";
        jpql += JpqlUtils.orderBy(classEntity(), rootJpql.orderBys);

        final TypedQuery<T> query = rootJpql.getEntityManager().createQuery(jpql, classReturn);
        setConfiguration(query);
        JpqlUtils.addValueParam(query, rootJpql.wheres);
        JpqlUtils.addValueParam(query, rootJpql.havings);
        if (rootJpql.lockMode != null) {
            query.setLockMode(rootJpql.lockMode);
        }
        return query;
    }

    private String alias() {
        return JpqlUtils.aliasEntity(classEntity());
    }

    private Class<E> classEntity() {
        return rootJpql.classEntity;
    }

    /**
     * A fetch graph is used when the graph type is null or FETCH; any other type becomes a load
     * graph. Caching is forced when the root requests it or when JpaUtils.cached reports the
     * entity class as cached. The offset and the limit are applied only when they are positive, so
     * 0 means no offset and no limit.
     */
    private void setConfiguration(TypedQuery<?> typedQuery) {
        if (rootJpql.entityGraph != null && !rootJpql.entityGraph.isEmpty()) {
            if (rootJpql.graphType == null || EntityGraphType.FETCH.equals(rootJpql.graphType)) {
                typedQuery.setHint("jakarta.persistence.fetchgraph", rootJpql.getEntityManager().getEntityGraph(rootJpql.entityGraph));
            } else {
                typedQuery.setHint("jakarta.persistence.loadgraph", rootJpql.getEntityManager().getEntityGraph(rootJpql.entityGraph));
            }
        }
        if (rootJpql.cacheable || JpaUtils.cached(rootJpql.classEntity)) {
            typedQuery = JpaUtils.forceCache(typedQuery);
        }
        if (rootJpql.firstResult > 0) {
            typedQuery = typedQuery.setFirstResult(rootJpql.firstResult);
        }
        if (rootJpql.maxResults > 0) {
            typedQuery.setMaxResults(rootJpql.maxResults);
        }
    }
}
