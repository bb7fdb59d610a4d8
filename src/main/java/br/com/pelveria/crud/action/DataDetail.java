package br.com.pelveria.crud.action;

import br.com.pelveria.model.ICrudEntity;

/**
 * Class to handle detail tables.
 * 
 * 
 * @param <E> Model Bean Class
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class DataDetail<E extends ICrudEntity> extends br.com.pelveria.crud.controller.DataDetail<E> {

}
