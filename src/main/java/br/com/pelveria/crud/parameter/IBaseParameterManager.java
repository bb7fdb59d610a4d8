/*
 * Manager contract for parameter entities, adding nothing to ICrudManager.
 */
package br.com.pelveria.crud.parameter;

import br.com.pelveria.crud.manager.ICrudManager;

public interface IBaseParameterManager<E extends BaseParameterEntity> extends ICrudManager<E> {
}
