package br.com.pelveria.crud.action;

import br.com.pelveria.crud.facade.IBaseFacade;
import br.com.pelveria.model.IBaseEntity;

/**
 * Abstract class to select data to link in other entity
 * 
 * 
 * @param <E> Model Bean Class
 * @param <F> Facade Class
 * 
 */
@Deprecated
public abstract class FilterSelectAction<E extends IBaseEntity, F extends IBaseFacade<E>>
		extends BaseFilterSelectAction<E> implements IFilterSelectAction<E> {

}
