package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaEventLoadCrud;
import br.com.pelveria.crud.util.InitializeUtils;

import javax.enterprise.event.Observes;

/**
 * Observador do carregamento da entidade BatchEntity, inicializa as coleções lazy.
 */
public class BatchObserver {

    /**
     * Runs on every PelveRiaEventLoadCrud event carrying a BatchEntity; CDI allows a private observer
     * method.
     */
    private void loadCrud(@Observes @PelveRiaEventLoadCrud BatchEntity entity) {
        InitializeUtils.initializeCollectionLazy(entity);
    }

}
