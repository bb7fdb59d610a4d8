/*
 * JPA repository for batches, adding a lookup by code and name and a purge of old executions.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaJpaRepository;
import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;

import jakarta.transaction.Transactional;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

@PelveRiaJpaRepository
public class BatchJpaRepository extends CrudJpaRepository<BatchEntity> implements BatchRepository {

   /**
    * Both code and name must match; when several rows match, any one of them is returned.
    */
   @Override
   public Optional<BatchEntity> searchBy(String code, String name) {
      return getClientJpql()
              .where()
              .equalsTo(BatchEntity_.code, code)
              .and()
              .equalsTo(BatchEntity_.name, name)
              .collect().any();
   }

   @Override
   @Transactional
   public void deleteAllBefore(LocalDateTime beforeThan) {
      // Takes at most 1000 executions that started before the cutoff, oldest id first, so older
      // ones beyond that count wait for a later call.
      List<ExecutionEntity> executions = ExecutionJpqlBuilder.newInstance()
              .setMaxResults(1000)
              .where()
              .lessThan(ExecutionEntity_.startTime, beforeThan)
              .orderByAsc(ExecutionEntity_.id)
              .collect()
              .list();

      for (ExecutionEntity execution : executions) {
         LogService.getInstance().addLog("DELETE LOG BY EXECUTION ID: " + execution.getId());
         // Logs are removed with a bulk JPQL delete before their execution, so no log row still
         // points at the execution when it is deleted.
         getEntityManager()
                 .createQuery("DELETE FROM log b WHERE b.execution = :execution")
                 .setParameter("execution", execution)
                 .executeUpdate();
         LogService.getInstance().addLog("DELETE EXECUTION ID: " + execution.getId());
         ExecutionRepository.getInstance().delete(execution);
      }

      // Checks every batch, not only those touched above, and deletes any batch left with no
      // executions, including one that never ran.
      Collection<BatchEntity> batchs = BatchRepository.getInstance().searchAll();
      for (BatchEntity batch : batchs) {
         LogService.getInstance().addLog("ANALYSE BATCH ID: " + batch.getId());
         boolean existsExecution = ExecutionRepository.getInstance().existsBy(ExecutionEntity_.batch, batch);
         if (existsExecution) continue;
         LogService.getInstance().addLog("DELETE BATCH: " + batch.getId());
         delete(batch);
      }
   }
}
