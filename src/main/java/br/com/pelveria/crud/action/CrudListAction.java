package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaCrudList;
import br.com.pelveria.crud.controller.CrudListController;
import br.com.pelveria.crud.service.ICrudService;
import br.com.pelveria.model.ICrudEntity;

/**
 * Abstract class for list entity
 * 
 * 
 * @param <E> Model Bean Class
 * @param <F> Service Class
 */
@Deprecated(since = "20.11.0", forRemoval = true)
@PelveRiaCrudList
public abstract class CrudListAction<E extends ICrudEntity, F extends ICrudService<E>>
		extends CrudListController<E, F> {

}
