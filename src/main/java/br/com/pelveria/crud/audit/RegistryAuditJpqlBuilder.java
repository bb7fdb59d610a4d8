package br.com.pelveria.crud.audit;

import br.com.pelveria.core.crud.audit.RegistryAuditEntity;
import br.com.pelveria.core.jpa.api.ClientJpql;
import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;

/**
 * Classe de ajuda a criar hql e criteria da entidade {@link RegistryAuditEntity}.
 */
public final class RegistryAuditJpqlBuilder {

    /**
     * Not instantiable; newInstance is the only entry point.
     */
    private RegistryAuditJpqlBuilder() {
    }

    /**
     * Criar uma novo instancia do builder.
     *
     * @return novo builder
     */
    public static ClientJpql<RegistryAuditEntity> newInstance() {
        // Delegates to ClientJpqlBuilder and returns a new builder on every call.
        return ClientJpqlBuilder.newInstance(RegistryAuditEntity.class);
    }

}
