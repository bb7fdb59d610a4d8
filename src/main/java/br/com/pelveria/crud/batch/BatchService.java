/*
 * Service for BatchEntity. getInstance resolves it through CDI.current(), which throws
 * IllegalStateException outside a running CDI container.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaService;
import br.com.pelveria.crud.service.CrudService;

import javax.enterprise.inject.spi.CDI;

/**
 * Classe de serviço para acesso da entidade BatchEntity.
 */
@PelveRiaService
public class BatchService extends CrudService<BatchEntity, BatchRepository> {

    public static BatchService getInstance() {
        return CDI.current().select(BatchService.class).get();
    }

}
