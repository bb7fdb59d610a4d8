/*
 * Facade base for sequence entities, with all behavior inherited from CrudFacade.
 */
package br.com.pelveria.crud.sequence;

import br.com.pelveria.crud.facade.CrudFacade;

public abstract class BaseSequenceFacade<E extends BaseSequenceEntity, M extends IBaseSequenceManager<E>> extends CrudFacade<E, M> {

}
