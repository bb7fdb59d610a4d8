/*
 * Non-instantiable holder whose static factory returns a new ClientJpaql query builder for
 * AuditEntity, created through ClientJpaqlBuilder.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.jpa.api.ClientJpaql;
import br.com.pelveria.jpa.api.ClientJpaqlBuilder;

public final class AuditJpaqlBuilder {

    private AuditJpaqlBuilder() {
    }

    public static ClientJpaql<AuditEntity> newInstance() {
        return ClientJpaqlBuilder.newInstance(AuditEntity.class);
    }
}
