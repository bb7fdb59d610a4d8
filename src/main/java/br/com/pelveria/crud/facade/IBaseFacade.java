package br.com.pelveria.crud.facade;

import br.com.pelveria.crud.service.IBaseService;
import br.com.pelveria.model.IBaseEntity;

/**
 * @see     IBaseService
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public interface IBaseFacade<E extends IBaseEntity>
        extends IBaseService<E> {
}
