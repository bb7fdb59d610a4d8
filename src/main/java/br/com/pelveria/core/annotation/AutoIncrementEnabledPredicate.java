package br.com.pelveria.core.annotation;

import br.com.pelveria.core.model.ICrudEntity;

import java.util.function.Predicate;

/**
 * Default condition for PelveRiaAutoIncrement; it accepts every entity.
 */
public class AutoIncrementEnabledPredicate implements Predicate<ICrudEntity> {
    @Override
    public boolean test(ICrudEntity crudEntity) {
        return true;
    }
}
