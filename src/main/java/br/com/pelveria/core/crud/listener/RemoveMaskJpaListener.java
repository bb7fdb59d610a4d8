/*
 * Passes the entity to RemoveMasksUtils.removeMaskAllFields before every insert and every update,
 * so both write paths get the same field treatment.
 */
package br.com.pelveria.core.crud.listener;

import br.com.pelveria.core.crud.util.RemoveMasksUtils;
import br.com.pelveria.core.model.ICrudEntity;

import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;

public class RemoveMaskJpaListener  {

    @PrePersist
    public void prePersist(ICrudEntity entity) {
        RemoveMasksUtils.removeMaskAllFields(entity);
    }

    @PreUpdate
    public void preUpdate(ICrudEntity entity) {
        RemoveMasksUtils.removeMaskAllFields(entity);
    }

}
