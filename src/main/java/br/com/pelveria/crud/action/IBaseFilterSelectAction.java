package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.IBaseFilterSelectController;
import br.com.pelveria.model.IBaseEntity;

/**
 * Interface to select data to link in other entity
 * 
 * @param <E> Model Bean Class
 */

@Deprecated(since = "20.11.0", forRemoval = true)
public interface IBaseFilterSelectAction<E extends IBaseEntity> extends IBaseFilterSelectController<E> {

}
