package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.IBaseDataController;

/**
 * IBaseDataAction Base Interface
 * 
 *
 * @param <E> Model Bean Class
 * @param <F> Service Class
 */

@Deprecated(since = "20.11.0", forRemoval = true)
public interface IBaseDataAction<E, F> extends IBaseDataController<E, F> {

}
