/*
 * CrudManager base for parameter entities that hands the container-injected EntityManager to the
 * inherited CRUD operations.
 */
package br.com.pelveria.crud.parameter;

import br.com.pelveria.crud.manager.CrudManager;

import javax.inject.Inject;
import javax.persistence.EntityManager;

public abstract class BaseParameterManager<E extends BaseParameterEntity> extends CrudManager<E> implements IBaseParameterManager<E> {

    @Inject
    private EntityManager entityManager;

    @Override
    public EntityManager getEntityManager() {
        return entityManager;
    }
}
