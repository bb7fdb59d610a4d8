package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.ICrudListController;
import br.com.pelveria.crud.service.ICrudService;
import br.com.pelveria.model.ICrudEntity;

/**
 * ICrudListAction Entity Base Interface
 * 
 * 
 * @param <E> Model Bean Class
 * @param <F> Service Class
 */

@Deprecated(since = "20.11.0", forRemoval = true)
public interface ICrudListAction<E extends ICrudEntity, F extends ICrudService<E>>
		extends ICrudListController<E, F> {

}
