package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.BaseFilterSelectController;
import br.com.pelveria.model.IBaseEntity;

/**
 * Abstract class to select data to link in other entity
 * 
 * 
 * @param <E> Model Bean Class
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class BaseFilterSelectAction<E extends IBaseEntity> extends BaseFilterSelectController<E> {

}
