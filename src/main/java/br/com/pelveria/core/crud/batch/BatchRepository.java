/*
 * Repository contract for batches, adding a lookup by code and name and a purge of executions
 * older than a cutoff.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.repository.CrudRepository;

import jakarta.enterprise.inject.spi.CDI;

import java.time.LocalDateTime;
import java.util.Optional;

public interface BatchRepository extends CrudRepository<BatchEntity> {

   /**
    * Resolves the bean through CDI on each call.
    */
   static BatchRepository getInstance() {
      return CDI.current().select(BatchRepository.class).get();
   }

   Optional<BatchEntity> searchBy(String code, String name);

   void deleteAllBefore(LocalDateTime beforeThan);
}
