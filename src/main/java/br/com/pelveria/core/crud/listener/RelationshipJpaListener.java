/*
 * Before a physical delete, and before an update of an entity whose logical exclusion date is set,
 * asks a VerifyRelationship bean from CDI whether other entities still reference the entity.
 */
package br.com.pelveria.core.crud.listener;

import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.util.LogUtils;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PreRemove;
import jakarta.persistence.PreUpdate;

public class RelationshipJpaListener {

    @PreUpdate
    public void preRemoveLogic(ICrudEntity entity) {
        // The date stays set after logical exclusion, so every later update of such an entity runs
        // the check again, not only the update that sets the date.
        if (entity.getDateHourLogicExclusion() != null) {
            valid(entity);
        }
    }

    @PreRemove
    public void preRemove(ICrudEntity entity) {
        valid(entity);
    }

    /**
     * Método para verificar se não há registros relacionados em outras classes que utilizam essa classe como FK
     *
     * @param entity Entidade a ser removida
     */
    private void valid(ICrudEntity entity) {
        try {
            EntityManager entityManager = CDI.current().select(EntityManager.class).get();

            CDI.current().select(VerifyRelationship.class).stream().findAny()
                    .ifPresent(v -> v.verify(entityManager, entity));
        } catch (IllegalStateException ex) {
            LogUtils.warning("Não foi possível verificar registro de exclusividade. " +
                    "Mensagem Original: " + ex.getMessage());
        }
    }

}
