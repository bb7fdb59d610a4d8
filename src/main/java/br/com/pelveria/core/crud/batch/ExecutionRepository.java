/*
 * Contract for execution persistence beyond plain CRUD, with a static lookup of the
 * container-managed implementation for code that does not use injection.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.util.Optional;

public interface ExecutionRepository extends CrudRepository<ExecutionEntity> {

    static ExecutionRepository getInstance() {
        return CDI.current().select(ExecutionRepository.class).get();
    }

    void markErrorWithoutEnd(String codeBatch);

    Optional<ExecutionEntity> searchLast(BatchEntity batch);

}
