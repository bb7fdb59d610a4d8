/*
 * Declares insert, change and delete of E in the same four shapes each: a bare call, a call with
 * bean validation groups as varargs, a full call with a group list and BaseValidation classes, and
 * a batch over a Collection that returns one ErroEntityForm per rejected entity.
 */
package br.com.pelveria.core.crud.repository;

import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.model.ErroEntityForm;
import br.com.pelveria.core.model.ICrudEntity;

import java.util.Collection;
import java.util.List;

/**
 * Write side of a repository of E. Only the members CrudService calls are declared so far.
 */
public interface CrudRepository<E extends ICrudEntity> extends BaseRepository<E> {

    void insert(E entity);

    void insert(E entity, Class<?>... groupBeanValidation);

    void insert(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

    Collection<ErroEntityForm<E>> insert(Collection<E> entitys, List<Class<?>> groupBeanValidation,
                                         List<Class<? extends BaseValidation<E>>> validations);

    /**
     * change returns E because CrudJpaRepository merges and hands back the managed copy, not the
     * argument.
     */
    E change(E entity);

    E change(E entity, Class<?>... groupBeanValidation);

    E change(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

    Collection<ErroEntityForm<E>> change(Collection<E> entitys, List<Class<?>> groupBeanValidation,
                                         List<Class<? extends BaseValidation<E>>> validations);

    void delete(E entity);

    void delete(E entity, Class<?>... groupBeanValidation);

    void delete(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations);

    /**
     * Deletes by id, loading the entity first; CrudJpaRepository documents the filters that lookup
     * applies.
     */
    void delete(Long id);

    Collection<ErroEntityForm<E>> delete(Collection<E> entitys, List<Class<?>> groupBeanValidation,
                                         List<Class<? extends BaseValidation<E>>> validations);

    boolean isExclusionLogic();

    void refresh(E entity);
}
