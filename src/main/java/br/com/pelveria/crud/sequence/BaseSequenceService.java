/*
 * Abstract CrudService base that ties a sequence entity type to its IBaseSequenceDao repository.
 */
package br.com.pelveria.crud.sequence;

import br.com.pelveria.crud.service.CrudService;

public abstract class BaseSequenceService<E extends BaseSequenceEntity, D extends IBaseSequenceDao<E>>
		extends
		CrudService<E, D> {

}
