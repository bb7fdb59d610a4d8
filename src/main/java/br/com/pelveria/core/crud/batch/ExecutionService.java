/*
 * Service for execution entities whose CRUD operations all come from CrudService bound to
 * ExecutionRepository; getInstance fetches the bean from the CDI container for static callers.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@PelveRiaService
public class ExecutionService extends CrudService<ExecutionEntity, ExecutionRepository> {

    public static ExecutionService getInstance() {
        return CDI.current().select(ExecutionService.class).get();
    }

}
