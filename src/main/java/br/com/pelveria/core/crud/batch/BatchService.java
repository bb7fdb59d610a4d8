/*
 * CRUD service for batches over BatchRepository, with a CDI lookup for callers that cannot inject
 * it.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.crud.service.CrudService;

import jakarta.enterprise.inject.spi.CDI;

@PelveRiaService
public class BatchService extends CrudService<BatchEntity, BatchRepository> {

   /**
    * Looks the service up through CDI on each call.
    */
   public static BatchService getInstance() {
      return CDI.current().select(BatchService.class).get();
   }

}
