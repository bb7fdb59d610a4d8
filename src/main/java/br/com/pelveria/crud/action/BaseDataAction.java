package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.BaseDataController;
import br.com.pelveria.crud.service.IBaseService;
import br.com.pelveria.model.IBaseEntity;

/**
 * Base Class to control data view
 * 
 * 
 * @param <E> Model Bean Class
 * @param <F> Service Class
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class BaseDataAction<E extends IBaseEntity, F extends IBaseService<E>>
		extends BaseDataController<E, F> {

}
