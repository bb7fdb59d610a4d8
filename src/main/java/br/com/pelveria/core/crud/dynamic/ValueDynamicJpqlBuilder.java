/*
 * JPQL builder bound to ValueDynamicEntity; the private constructor forces callers through
 * newInstance, which returns a fresh builder each call.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.jpa.api.ClientJpql;

public class ValueDynamicJpqlBuilder extends ClientJpql<ValueDynamicEntity> {

    private ValueDynamicJpqlBuilder() {
        super(ValueDynamicEntity.class);
    }

    public static ValueDynamicJpqlBuilder newInstance() {
        return new ValueDynamicJpqlBuilder();
    }

}
