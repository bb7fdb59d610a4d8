package br.com.pelveria.crud.facade;

import br.com.pelveria.crud.dao.IBaseDao;
import br.com.pelveria.crud.service.BaseService;
import br.com.pelveria.model.IBaseEntity;

/**
 * @see     BaseService
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class BaseFacade<E extends IBaseEntity, M extends IBaseDao<E>>
        extends BaseService<E, M> {
}
