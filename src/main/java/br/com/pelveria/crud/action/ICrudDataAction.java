package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.ICrudDataController;
import br.com.pelveria.model.ICrudEntity;

/**
 * ICrudDataAction Base Interface
 * 
 * 
 * @param <E> Model Bean Class
 * @param <F> Service Class
 * 
 */

@Deprecated(since = "20.11.0", forRemoval = true)
public interface ICrudDataAction<E extends ICrudEntity, F> extends ICrudDataController<E, F> {

}
