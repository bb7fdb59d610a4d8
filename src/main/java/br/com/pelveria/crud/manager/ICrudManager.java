package br.com.pelveria.crud.manager;

import br.com.pelveria.crud.dao.ICrudDao;
import br.com.pelveria.model.ICrudEntity;

/**
 * @see ICrudDao
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public interface ICrudManager<E extends ICrudEntity> extends ICrudDao<E> {
}
