/*
 * Manager base for sequence entities, with all behavior inherited from CrudManager.
 */
package br.com.pelveria.crud.sequence;

import br.com.pelveria.crud.manager.CrudManager;

public abstract class BaseSequenceManager<E extends BaseSequenceEntity> extends CrudManager<E> implements IBaseSequenceManager<E> {

}
