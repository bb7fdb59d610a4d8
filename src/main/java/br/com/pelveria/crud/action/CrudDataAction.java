package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaCrudData;
import br.com.pelveria.crud.controller.CrudDataController;
import br.com.pelveria.crud.service.ICrudService;
import br.com.pelveria.model.ICrudEntity;

/**
 * Abstract Class to be extended by data controller to control data view.
 * 
 * 
 * @param <E> Model Bean Class
 * @param <F> Service Class
 */
@Deprecated(since = "20.11.0", forRemoval = true)
@PelveRiaCrudData
public abstract class CrudDataAction<E extends ICrudEntity, F extends ICrudService<E>>
		extends CrudDataController<E, F> {

}
