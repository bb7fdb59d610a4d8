package br.com.pelveria.core.crud.listener;

import br.com.pelveria.core.model.ICrudEntity;

import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;

/**
 * Both callbacks have empty bodies, so registering this listener leaves the entity unchanged on
 * persist and update.
 */
public class AutoIncrementJpaListener {

    /**
     * Método executado antes (pre-persist) de gravar registro no banco de dados
     *
     * @param entity Entidade a ser gravada
     */
    @PrePersist
    public void prePersist(ICrudEntity entity) {
    }

    /**
     * Método executado antes (pre-update) de gravar registro no banco de dados na hora de atualizar
     *
     * @param entity Entidade a ser atualizada
     */
    @PreUpdate
    public void preUpdate(ICrudEntity entity) {
    }


}
