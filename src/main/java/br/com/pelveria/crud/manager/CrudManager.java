package br.com.pelveria.crud.manager;

import br.com.pelveria.crud.dao.CrudDao;
import br.com.pelveria.model.ICrudEntity;

/**
 * @see CrudDao
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public abstract class CrudManager<E extends ICrudEntity>
        extends CrudDao<E> {
}
