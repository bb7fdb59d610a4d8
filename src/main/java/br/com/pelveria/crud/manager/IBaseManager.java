package br.com.pelveria.crud.manager;

import br.com.pelveria.crud.dao.IBaseDao;
import br.com.pelveria.model.IBaseEntity;

/**
 * @see IBaseDao
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public interface IBaseManager<E extends IBaseEntity>
        extends IBaseDao<E> {
}
