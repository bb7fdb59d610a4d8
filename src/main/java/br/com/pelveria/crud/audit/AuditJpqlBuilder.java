/*
 * Static factory that returns a new JPQL query builder bound to AuditEntity. The private
 * constructor prevents instances.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.jpa.api.ClientJpql;
import br.com.pelveria.jpa.api.ClientJpqlBuilder;

public final class AuditJpqlBuilder {

    private AuditJpqlBuilder() {
    }

    public static ClientJpql<AuditEntity> newInstance() {
        return ClientJpqlBuilder.newInstance(AuditEntity.class);
    }
}
