/*
 * CrudRepository contract narrowed to entity types that extend BaseSequenceEntity.
 */
package br.com.pelveria.crud.sequence;

import br.com.pelveria.crud.repository.CrudRepository;

public interface IBaseSequenceDao<E extends BaseSequenceEntity> extends CrudRepository<E> {

}
