/*
 * Declares a deprecated interface that adds no members to the filter-select controller interface
 * it extends; FilterSelectAction implements it.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.crud.controller.IBaseFilterSelectController;
import br.com.pelveria.model.IBaseEntity;

/**
 * Marked for removal, so compilers warn wherever this interface is referenced.
 */
@Deprecated(forRemoval = true, since = "20.11.0")
public interface IFilterSelectAction<E extends IBaseEntity>
        extends IBaseFilterSelectController<E> {
}
