/*
 * Runs the exclusivity check of a VerifyExclusive bean, looked up through CDI, before each insert
 * and update of a multi-tenant entity.
 */
package br.com.pelveria.core.crud.listener;

import br.com.pelveria.core.model.ICrudMultiTenantEntity;
import br.com.pelveria.util.LogUtils;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;

public class ExclusiveJpaListener {

    @PrePersist
    public void prePersist(ICrudMultiTenantEntity entity) {
        verify(entity);
    }

    @PreUpdate
    public void preUpdate(ICrudMultiTenantEntity entity) {
        verify(entity);
    }

    /**
     * Método para verificar se as validações de exclusividade de registro
     *
     * @param entity Entidade para verificar exclusividade
     */
    private void verify(ICrudMultiTenantEntity entity) {
        // An IllegalStateException, such as the one CDI.current() raises when no container is
        // available, is only logged, and the write goes on without the check.
        try {
            CDI.current().select(VerifyExclusive.class).stream().findAny()
                    .ifPresent(o -> o.verify(entity));
        } catch (IllegalStateException ex) {
            LogUtils.warning("Não foi possível verificar registro de exclusividade devido ao " + ex.getMessage());
        }
    }

}
