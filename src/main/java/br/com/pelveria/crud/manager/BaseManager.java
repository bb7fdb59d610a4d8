package br.com.pelveria.crud.manager;

import br.com.pelveria.crud.dao.BaseDao;
import br.com.pelveria.model.IBaseEntity;

/**
 * @see BaseDao
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class BaseManager<E extends IBaseEntity>
        extends BaseDao<E> {
}
