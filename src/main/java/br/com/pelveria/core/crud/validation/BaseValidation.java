package br.com.pelveria.core.crud.validation;

import br.com.pelveria.core.model.ICrudEntity;

/**
 * Validation class run on E by the CRUD write methods that name it; it throws to reject E.
 */
public interface BaseValidation<E extends ICrudEntity> {

    void valid(E entity);
}
