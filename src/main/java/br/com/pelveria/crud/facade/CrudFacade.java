package br.com.pelveria.crud.facade;

import br.com.pelveria.crud.manager.ICrudManager;
import br.com.pelveria.crud.service.CrudService;
import br.com.pelveria.model.ICrudEntity;

/**
 * @see     CrudService
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class CrudFacade<
        E extends ICrudEntity, M extends ICrudManager<E>>
        extends CrudService<E, M> {
}
