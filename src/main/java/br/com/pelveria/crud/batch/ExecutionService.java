/*
 * Service for ExecutionEntity. getInstance resolves it through CDI.current(), which throws
 * IllegalStateException outside a running CDI container.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaService;
import br.com.pelveria.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

/**
 * Classe de serviço para acesso da entidade ExecutionEntity.
 */
@PelveRiaService
public class ExecutionService extends CrudService<ExecutionEntity, ExecutionRepository> {

    public static ExecutionService getInstance() {
        return CDI.current().select(ExecutionService.class).get();
    }

}
