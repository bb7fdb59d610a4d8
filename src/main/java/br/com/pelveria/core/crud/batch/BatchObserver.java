/*
 * Reacts to the load-crud event for a BatchEntity by passing it to
 * JpaUtils.initializeCollectionLazy.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaEventLoadCrud;
import br.com.pelveria.core.util.JpaUtils;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.event.Observes;

@Dependent
public class BatchObserver {

   private void loadCrud(@Observes @PelveRiaEventLoadCrud BatchEntity entity) {
      JpaUtils.initializeCollectionLazy(entity);
   }
}
