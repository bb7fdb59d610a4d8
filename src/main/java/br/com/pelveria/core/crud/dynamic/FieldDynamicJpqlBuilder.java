/*
 * Gives a ClientJpql typed to FieldDynamicEntity; the private constructor makes newInstance the
 * only way to obtain a fresh builder.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.jpa.api.ClientJpql;

public class FieldDynamicJpqlBuilder extends ClientJpql<FieldDynamicEntity> {

    private FieldDynamicJpqlBuilder() {
        super(FieldDynamicEntity.class);
    }

    public static FieldDynamicJpqlBuilder newInstance() {
        return new FieldDynamicJpqlBuilder();
    }

}
