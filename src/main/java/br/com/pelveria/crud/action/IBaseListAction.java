package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.IBaseListController;
import br.com.pelveria.crud.service.IBaseService;
import br.com.pelveria.model.IBaseEntity;

/**
 * IBaseListAction Base Interface
 * 
 * 
 * @param <E> Model Bean Class
 * @param <F> Service Class
 */

@Deprecated(since = "20.11.0", forRemoval = true)
public interface IBaseListAction<E extends IBaseEntity, F extends IBaseService<E>> extends IBaseListController<E, F> {

}
