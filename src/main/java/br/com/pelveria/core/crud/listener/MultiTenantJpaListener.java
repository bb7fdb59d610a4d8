/*
 * Before insert, fills in the entity's tenant id when it is still zero. The id is taken from the
 * MultiTenant instance when one exists, and otherwise from the current thread.
 */
package br.com.pelveria.core.crud.listener;

import br.com.pelveria.core.exception.MultiTenantException;
import br.com.pelveria.core.model.ICrudMultiTenantEntity;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.NumberUtils;

import jakarta.persistence.PrePersist;

public class MultiTenantJpaListener  {

    @PrePersist
    public void prePersist(ICrudMultiTenantEntity entity) {
        //Caso esteja preenchido manualmente, não verifica
        if (entity.getMultiTenantId() != 0L) {
            return;
        }
        MultiTenant multiTenant = MultiTenant.getInstance();
        if (multiTenant.exists()) {
            entity.setMultiTenantId(multiTenant.get());
        } else {
            entity.setMultiTenantId(MultiTenant.getIdMultitenantThread());
        }
        // This is checked after both sources, so the insert is refused only when neither gives a
        // tenant; the exception propagates out of the PrePersist callback.
        if (NumberUtils.isNullOrZero(entity.getMultiTenantId())) {
            throw new MultiTenantException(BundleUtils.messageBundle("message.multiTenantIdNaoAdicionadoSessao"));
        }
    }

}
