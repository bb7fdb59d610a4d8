package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.BaseListController;
import br.com.pelveria.crud.service.IBaseService;
import br.com.pelveria.model.IBaseEntity;

/**
 * Abstract class for list entity
 * 
 * 
 * @param <E> Model Bean Class
 * @param <F> Service Class
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class BaseListAction<E extends IBaseEntity, F extends IBaseService<E>> extends BaseListController<E, F> {

}
