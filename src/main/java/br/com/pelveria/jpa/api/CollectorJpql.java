/*
 * Builds and runs the final JPQL query from the state gathered in a RootJpql: selects, fetch
 * joins, where and having conditions, group by, order by, distinct, lock mode, entity graph,
 * caching and paging. Three private builders put the text together through DataBaseUtils: one for
 * counts, one for plain selects, and one for constructor-expression selects with grouping. Each
 * builder then applies the shared settings and binds the where parameter values; the grouped
 * builder also binds the having values. The public methods choose a builder and a result shape,
 * and every call builds and runs a new query.
 */
package br.com.pelveria.jpa.api;

import br.com.pelveria.model.IIdentity;
import br.com.pelveria.util.DataBaseUtils;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.type.EntityGraphType;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.TypedQuery;

@SuppressWarnings("all")
public final class CollectorJpql<E extends IIdentity> {

    /**
     * Package-private so that all query state is read from it when each query runs.
     */
    RootJpql<E> rootJpql;

    CollectorJpql(RootJpql<E> rootJpql) {
        this.rootJpql = rootJpql;
    }

    //------------------- COUNT --------------------
    public Long count() {
        return getQueryCount().getSingleResult();
    }

    public boolean exists() {
        // True when the count is at least 1. A full count query runs; it does not stop at the
        // first match.
        return count() > 0;
    }

    //------------------- LIST --------------------
    public List<E> list() {
        // Selects the entity alias itself, so each row is a whole entity of the root class.
        return getQuerySelect(alias(), classEntity()).getResultList();
    }

    public Set<E> set() {
        // Duplicates are removed using the entities' equals and hashCode, and the set does not
        // keep the query's order.
        return new HashSet<>(list());
    }

    public <T> List<T> list(final Class<T> clazz) {
        final TypedQuery<T> query = getQuerySelectGroup(clazz);
        try {
            return query.getResultList();
        } catch (IllegalArgumentException iae) {
            // An IllegalArgumentException whose message contains "from tuple" becomes an empty
            // list; any other is rethrown.
            if (iae.getMessage().contains("from tuple")) {
                return List.of();
            }
            throw iae;
        }
    }

    public <T> Set<T> set(final Class<T> clazz) {
        return new HashSet<>(list(clazz));
    }

    public List<Object[]> listArrayObject() {
        // Joins the raw select strings with commas, so the selects nome and idade give "SELECT
        // nome, idade ...", and each row comes back as Object[].
        return getQuerySelect(String.join(", ", rootJpql.selects), Object[].class).getResultList();
    }

    //------------------- SINGLE RESULT --------------------
    public E single() {
        return getQuerySelect(alias(), classEntity()).getSingleResult();
    }

    public <T> T single(final Class<T> clazz) {
        // Wraps the selects in a constructor expression: a class pkg.Resumo with selects nome and
        // idade gives "new pkg.Resumo(nome, idade)". Unlike list(Class), it adds no group by or
        // having.
        final TypedQuery<T> querySelect = getQuerySelect("new " + clazz.getName() + "(" + String.join(", ", rootJpql.selects) + ")", clazz);
        return querySelect.getSingleResult();
    }

    public Object[] arrayObject() {
        // With fewer than two selects, the value is requested as Object and wrapped in a
        // one-element array, because a one-item select does not produce an Object[] row. With two
        // or more selects, the row comes back as Object[].
        if (rootJpql.selects.size() < 2) {
            return new Object[]{getQuerySelect(String.join(", ", rootJpql.selects), Object.class).getSingleResult()};
        } else {
            return getQuerySelect(String.join(", ", rootJpql.selects), Object[].class).getSingleResult();
        }
    }

    //------------------- ANY RESULT --------------------
    public Optional<E> any() {
        try {
            // Runs the whole list query and takes any element. Optional.empty() means there are no
            // rows, and several rows return one of them instead of failing.
            return list().stream().findAny();
        } catch (NoResultException | NonUniqueResultException e) {
            return Optional.empty();
        }
    }

    public <T> Optional<T> any(final Class<T> clazz) {
        try {
            return list(clazz).stream().findAny();
        } catch (NoResultException | NonUniqueResultException e) {
            return Optional.empty();
        }
    }

    //================== UTILS PRIVATE ==================
    private TypedQuery<Long> getQueryCount() {
        // Counts the entity alias, with DISTINCT when requested; for an alias p this gives "SELECT
        // COUNT(DISTINCT p) ".
        String jpql = "SELECT COUNT(" + (rootJpql.distinct ? "DISTINCT " : "") + JpaUtils.aliasEntity(classEntity()) + ") ";
        jpql += DataBaseUtils.from(classEntity(), rootJpql.joinFetchs) + " ";
        // Fetch joins become plain joins because a count selects no entity that fetched
        // associations could attach to. The joins still restrict which rows are counted.
        jpql = jpql.replace("JOIN FETCH", "JOIN");
        jpql += DataBaseUtils.where(classEntity(), rootJpql.wheres, rootJpql.aliases());
        final TypedQuery<Long> query = rootJpql.getEntityManager().createQuery(jpql, Long.class);
        // setConfiguration must run before the offset is reset below, since that reset overrides
        // any first result it set.
        setConfiguration(query);
        // A count yields a single row, so any configured offset must not skip it.
        query.setFirstResult(0);
        QueryValue.addValueParam(query, rootJpql.wheres);
        // A lock mode is applied only when one was configured; null keeps the provider's default.
        if (rootJpql.lockMode != null) {
            query.setLockMode(rootJpql.lockMode);
        }
        return query;
    }

    private <T> TypedQuery<T> getQuerySelect(final String paramsSelect, final Class<T> classReturn) {
        String jpql = "SELECT " + (rootJpql.distinct ? "DISTINCT " : "") + paramsSelect + " ";
        jpql += DataBaseUtils.from(classEntity(), rootJpql.joinFetchs) + " ";
        // This builder renders only where and order by, without group by or having, and binds only
        // the where values.
        jpql += DataBaseUtils.where(classEntity(), rootJpql.wheres, rootJpql.aliases()) + " ";
        jpql += DataBaseUtils.orderBy(classEntity(), rootJpql.orderBys);
        final TypedQuery<T> query = rootJpql.getEntityManager().createQuery(jpql, classReturn);
        setConfiguration(query);
        QueryValue.addValueParam(query, rootJpql.wheres);
        if (rootJpql.lockMode != null) {
            query.setLockMode(rootJpql.lockMode);
        }
        return query;
    }

    /**
     * Used by list(Class). The select list must match a constructor of classReturn in count and in
     * type order. Where values are bound first and having values after them.
     */
    private <T> TypedQuery<T> getQuerySelectGroup(final Class<T> classReturn) {
        String jpql = "SELECT new " + classReturn.getName() + "(" + String.join(", ", rootJpql.selects) + ") ";
        jpql += DataBaseUtils.from(classEntity(), rootJpql.joinFetchs) + " ";
        jpql += DataBaseUtils.where(classEntity(), rootJpql.wheres, rootJpql.aliases()) + " ";
        jpql += DataBaseUtils.groupBy(rootJpql.groupBys) + " ";
        jpql += DataBaseUtils.having(classEntity(), rootJpql.havings) + " ";
        jpql += DataBaseUtils.orderBy(classEntity(), rootJpql.orderBys);
        final TypedQuery<T> query = rootJpql.getEntityManager().createQuery(jpql, classReturn);
        setConfiguration(query);
        QueryValue.addValueParam(query, rootJpql.wheres);
        QueryValue.addValueParam(query, rootJpql.havings);
        if (rootJpql.lockMode != null) {
            query.setLockMode(rootJpql.lockMode);
        }
        return query;
    }

    private String alias() {
        return JpaUtils.aliasEntity(classEntity());
    }

    private Class<E> classEntity() {
        return rootJpql.classEntity;
    }

    private void setConfiguration(TypedQuery<?> typedQuery) {
        // The entity graph is applied only when it has a non-empty name. A null graphType or FETCH
        // uses the fetchgraph hint, and any other type uses loadgraph.
        if (rootJpql.entityGraph != null && !rootJpql.entityGraph.isEmpty()) {
            if (rootJpql.graphType != null && !EntityGraphType.FETCH.equals(rootJpql.graphType)) {
                typedQuery.setHint("javax.persistence.loadgraph", rootJpql.getEntityManager().getEntityGraph(rootJpql.entityGraph));
            } else {
                typedQuery.setHint("javax.persistence.fetchgraph", rootJpql.getEntityManager().getEntityGraph(rootJpql.entityGraph));
            }
        }
        // Caching is forced either when it was requested on the builder or when JpaUtils reports
        // the entity class as cached.
        if (rootJpql.cacheable || JpaUtils.cached(rootJpql.classEntity)) {
            typedQuery = JpaUtils.forceCache(typedQuery);
        }
        // Only positive values are applied, so 0 keeps the default offset and sets no row limit.
        // For example, firstResult 20 with maxResults 10 returns rows 21 to 30.
        if (rootJpql.firstResult > 0) {
            typedQuery = typedQuery.setFirstResult(rootJpql.firstResult);
        }
        if (rootJpql.maxResults > 0) {
            typedQuery.setMaxResults(rootJpql.maxResults);
        }
    }
}
