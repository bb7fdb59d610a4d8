/*
 * Abstract CrudDao base for sequence entities that implements the IBaseSequenceDao contract.
 */
package br.com.pelveria.crud.sequence;

import br.com.pelveria.crud.dao.CrudDao;

public abstract class BaseSequenceDao<E extends BaseSequenceEntity> extends CrudDao<E> implements IBaseSequenceDao<E> {

}
