package br.com.pelveria.crud.facade;

import br.com.pelveria.crud.service.ICrudService;
import br.com.pelveria.model.ICrudEntity;

/**
 * @see     ICrudService
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public interface ICrudFacade<E extends ICrudEntity>
        extends ICrudService<E> {
}
