/*
 * CRUD repository contract for log entities, with a static CDI lookup for callers outside
 * injection.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

public interface LogRepository extends CrudRepository<LogEntity> {

    static LogRepository getInstance() {
        return CDI.current().select(LogRepository.class).get();
    }
}
