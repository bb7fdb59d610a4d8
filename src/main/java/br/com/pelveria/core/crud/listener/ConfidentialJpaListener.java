package br.com.pelveria.core.crud.listener;

import br.com.pelveria.core.annotation.PelveRiaConfidential;
import br.com.pelveria.core.crud.secret.SecretService;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.type.ActionCrudType;

import jakarta.persistence.PostLoad;
import jakarta.persistence.PostPersist;
import jakarta.persistence.PostRemove;
import jakarta.persistence.PostUpdate;

/**
 * Persiste dados confidenciais na aplicacao, com base em {@link PelveRiaConfidential}
 */
public class ConfidentialJpaListener {


    /**
     * Post-persist runs after the insert, so a generated id is already set when the confidential
     * data is saved.
     */
    @PostPersist
    public void posPersist(IBaseEntity baseEntity) {
        persistDataBase(baseEntity, ActionCrudType.INSERT);
    }

    @PostUpdate
    public void postUpdate(IBaseEntity baseEntity) {
        persistDataBase(baseEntity, ActionCrudType.CHANGE);
    }

    @PostRemove
    public void postRemove(IBaseEntity baseEntity) {
        persistDataBase(baseEntity, ActionCrudType.DELETE);
    }

    /**
     * Fires on every load, so each read of an annotated entity also reaches SecretService, tagged
     * CONSULT.
     */
    @PostLoad
    public void postLoad(IBaseEntity baseEntity) {
        persistDataBase(baseEntity, ActionCrudType.CONSULT);
    }

    /**
     * Saves the confidential data of the entity through {@link SecretService} when the entity is annotated
     * with {@link PelveRiaConfidential}
     *
     * @param baseEntity entity that will be checked
     * @param action     verb
     */
    public void persistDataBase(IBaseEntity baseEntity, ActionCrudType action) {
        // Entities without @PelveRiaConfidential never reach SecretService for any action.
        if (!baseEntity.getClass().isAnnotationPresent(PelveRiaConfidential.class)) {
            return;
        }

        SecretService.getInstance().saveDataConfidential(baseEntity, action);
    }

}
