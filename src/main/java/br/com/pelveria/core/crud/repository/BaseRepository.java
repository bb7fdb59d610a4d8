/*
 * Declares the read contract of a repository for E as many overloads of a few operations: count,
 * exists and notExists, find by id, and search in all, any and one forms. The same lookup is
 * offered with its filter written as a field-value pair, a metamodel Attribute, a Map,
 * ParamFieldValues, an ISearch or a Predicate, some with an order, a caseSensitive flag or
 * JoinFetch entries. Result shapes follow the name: Any returns Optional, One and find return E,
 * All returns a Collection, and the Paginator forms an IPaginator.
 */
package br.com.pelveria.core.crud.repository;

import br.com.pelveria.core.crud.search.IPaginator;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.jpa.api.JoinFetch;
import br.com.pelveria.core.jpa.param.ParamFieldValues;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IDynamic;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.LoadCrudType;

import jakarta.persistence.EntityManager;
import jakarta.persistence.LockModeType;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.metamodel.Attribute;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;

/**
 * Read side of a repository of E (BaseJpaRepository implements it): find, search, count and
 * exists, paging, the CRUD loads with their events, bulk execute and the cache.
 */
public interface BaseRepository<E extends IIdentity> extends IDynamic, Serializable {

    Class<E> getClassEntity();
    /**
     * Every persist, merge, remove, refresh and flush in CrudJpaRepository goes through this
     * EntityManager.
     */
    EntityManager getEntityManager();
    void clearAllCache();
    void clearCache();
    long count();
    long countBy(ParamFieldValues paramFieldValues);
    long countBy(ISearch<E> search);
    <V> long countBy(Attribute<? super E, V> field, V value);
    long countBy(String field, Object value);
    long countWithCacheBy(ParamFieldValues paramFieldValues);
    boolean exists();
    boolean notExists();
    boolean existsBy(ParamFieldValues paramFieldValues);
    boolean notExistsBy(ParamFieldValues paramFieldValues);
    <V> boolean existsBy(Attribute<? super E, V> field, V value);
    <V> boolean notExistsBy(Attribute<? super E, V> field, V value);
    boolean existsBy(String field, Object value);
    boolean notExistsBy(String field, Object value);
    boolean existsOneBy(ParamFieldValues paramFieldValues);
    boolean notExistsOneBy(ParamFieldValues paramFieldValues);
    boolean existsOneBy(String field, Object value);
    boolean notExistsOneBy(String field, Object value);
    E find(Long id);
    /**
     * Same lookup by id as find, but the result comes wrapped in an Optional instead of returned
     * as E.
     */
    Optional<E> findAny(Long id);
    E find(Long id, Map<String, Object> properties);
    /**
     * The LockModeType is a standard JPA lock mode, such as PESSIMISTIC_WRITE to lock the row for
     * the rest of the transaction.
     */
    E find(Long id, LockModeType lockMode);
    E find(Long id, LockModeType lockMode, Map<String, Object> properties);
    E findWithFetchGraphBy(Long id, String graphName);
    E findWithLoadGraphBy(Long id, String graphName);
    Collection<E> searchAll();
    Collection<E> searchAllBy(Map<String, Object> filters, boolean caseSensitive);
    /**
     * Each entry of the map is a field name and its value; BaseParameterRepository.findBySystemKey
     * passes three at once: sistema, chave and multiTenantId.
     */
    Collection<E> searchAllBy(Map<String, Object> filters);
    Collection<E> searchAllBy(ParamFieldValues paramFieldValues, FieldOrder fieldOrder);
    Collection<E> searchAllBy(ParamFieldValues paramFieldValues, Collection<JoinFetch<?>> joinFetchs);
    Collection<E> searchAllBy(ParamFieldValues paramFieldValues, FieldOrder fieldOrder, Collection<JoinFetch<?>> joinFetchs);
    <T> Collection<T> searchAllBy(ISearch<E> search);
    <T> Collection<T> searchAllBy(ISearch<E> search, Class<T> classResult);
    Collection<E> searchAllBy(String field, Object value);
    Collection<E> searchAllBy(String field, Object value, Collection<JoinFetch<?>> joinFetches);
    Collection<E> searchAllBy(String field, Object value, boolean caseSensitive);
    Collection<E> searchAllBy(String field, Object value, FieldOrder fieldOrder, boolean caseSensitive);
    Collection<E> searchAllBy(ParamFieldValues paramFieldValues);
    Collection<E> searchAllBy(String field, Object value, FieldOrder fieldOrder);
    <V> Collection<E> searchAllBy(Attribute<? super E, V> field, V value);
    <V> Collection<E> searchAllBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches);
    <V> Collection<E> searchAllBy(Attribute<? super E, V> field, Collection<V> values);
    <T> Optional<T> searchAnyBy(ISearch<E> search);
    <T> Optional<T> searchAnyBy(ISearch<E> search, Class<T> classResult);
    Optional<E> searchAnyBy(Map<String, Object> mapParamValue);
    Optional<E> searchAnyBy(ParamFieldValues paramFieldValues, FieldOrder fieldOrder);
    Optional<E> searchAnyBy(Map<String, Object> mapParamValue, boolean caseSensitive);
    Optional<E> searchAnyBy(String field, Object value);
    Optional<E> searchAnyBy(String field, Object value, Collection<JoinFetch<?>> joinFetches);
    <V> Optional<E> searchAnyBy(Attribute<? super E, V> field, V value);
    <V> Optional<E> searchAnyBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches);
    Optional<E> searchAnyBy(String field, Object value, boolean caseSensitive);
    Optional<E> searchAnyBy(String field, Object value, FieldOrder fieldOrder, boolean caseSensitive);
    Optional<E> searchAnyBy(ParamFieldValues paramFieldValues);
    <T> IPaginator<T> searchAllWithPaginatorBy(ISearch<E> search);
    <T> IPaginator<T> searchAllWithPaginatorBy(ISearch<E> search, Class<T> classResult);
    void execute(String jpql, ISearch<E> search);
    void execute(String jpql, ISearch<E> search, Map<String, Object> paramsValues);
    Collection<E> searchAllOrderBy(FieldOrder fieldOrder);
    /**
     * CrudJpaRepository.delete(Long) loads its entity through this with the field "id" before
     * deleting it.
     */
    E searchOneBy(String field, Object value);
    <V> E searchOneBy(Attribute<? super E, V> field, V value);
    <V> E searchOneBy(Attribute<? super E, V> field, V value, Collection<JoinFetch<?>> joinFetches);
    E searchOneBy(Predicate predicate);
    E searchOneBy(Map<String, Object> filters);
    E searchOneBy(Map<String, Object> filters, boolean caseSensitive);
    E searchOneBy(ParamFieldValues paramFieldValues);
    E searchOneBy(ParamFieldValues paramFieldValues, Collection<JoinFetch<?>> joinFetchList);
    /**
     * Both take a full JPQL string and a map of parameter values keyed by name; this one returns
     * one E, the next a Collection.
     */
    E searchWithJpqlSingleResult(String jpql, Map<String, Object> mapParamValue);
    Collection<E> searchWithJpqlResultList(String jpql, Map<String, Object> mapParamValue);
    E searchOneAndInitializeCollectionsBy(Long id);
    E searchOneAndInitializeCollectionsBy(String field, Object value);
    E loadCrud(Long id);
    E loadCrud(Long id, String logic);
    E loadCrud(Long id, String logic, LoadCrudType loadCrud);
    /**
     * Each loadCrud form has an AndDetach twin with the same arguments and the same E result.
     */
    E loadCrudAndDetach(Long id);
    E loadCrudAndDetach(Long id, String logic);
    E loadCrudAndDetach(Long id, String logic, LoadCrudType loadCrud);
    /**
     * Hands out a java.sql.Connection rather than a JPA object, for plain JDBC calls.
     */
    Connection getConnection();
    Long minId();
    Long maxId();
    <V> E initializeField(E entity, Attribute<E, V> attribute);
}
