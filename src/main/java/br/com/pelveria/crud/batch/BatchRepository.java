/*
 * Repository contract for BatchEntity. getInstance looks the bean up through CDI for code that
 * cannot receive it by injection.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaRepository;
import br.com.pelveria.crud.repository.CrudRepository;

import javax.enterprise.inject.spi.CDI;

/**
 * Interface de Repository para BatchEntity do PelveRia.
 */
@PelveRiaRepository
public interface BatchRepository extends CrudRepository<BatchEntity> {

    /**
     * CDI.current() throws IllegalStateException when no CDI container is available.
     */
    static BatchRepository getInstance() {
        return CDI.current().select(BatchRepository.class).get();
    }

}
