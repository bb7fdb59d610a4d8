/*
 * Repository contract for ExecutionEntity. getInstance resolves the bean through CDI for callers
 * that are not themselves injected.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaRepository;
import br.com.pelveria.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

/**
 * Interface de Repository para ExecutionEntity do PelveRia.
 */
@PelveRiaRepository
public interface ExecutionRepository extends CrudRepository<ExecutionEntity> {

    /**
     * Throws IllegalStateException when no CDI container is running.
     */
    static ExecutionRepository getInstance() {
        return CDI.current().select(ExecutionRepository.class).get();
    }

}
