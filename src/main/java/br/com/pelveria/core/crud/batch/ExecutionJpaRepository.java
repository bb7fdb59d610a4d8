/*
 * Persistence queries for batch executions, built on the JPQL client inherited from
 * CrudJpaRepository. One method closes every still-open execution of a batch code as a failure,
 * and the other fetches the latest execution of a given batch. LogService uses the first so that a
 * run left open is not treated as still running when a new one starts.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaJpaRepository;
import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;
import br.com.pelveria.util.LogUtils;

import jakarta.transaction.Transactional;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

@PelveRiaJpaRepository
public class ExecutionJpaRepository extends CrudJpaRepository<ExecutionEntity> implements ExecutionRepository {

    /**
     * Runs under the default REQUIRED transaction type when called through the bean, so all the
     * updates made in the loop commit or roll back together.
     */
    @Transactional
    @Override
    public void markErrorWithoutEnd(String codeBatch) {

        // An execution counts as open when its end time is null; the batch is matched on its code
        // through the batch relation, not by entity.
        List<ExecutionEntity> executions = getClientJpql().where()
                .equalsTo(ExecutionEntity_.batch, BatchEntity_.code, codeBatch).and()
                .isNull(ExecutionEntity_.endTime)
                .collect().list();

        for (ExecutionEntity execution : executions) {
            LogUtils.generate("JOB NAO FINALIZADO - MARCANDO EXECUCAO COMO ERRO ID: " + execution.getId());
            // Closing it as a failure with the current time as its end makes
            // LogService.startExecution see the execution as finished and start a new one.
            execution.setSuccess(false);
            execution.setEndTime(LocalDateTime.now());
            change(execution);
        }
    }

    @Override
    public Optional<ExecutionEntity> searchLast(BatchEntity batch) {
        // Latest execution of the batch: no later execution of the same batch exists
        return getClientJpql().where()
                .equalsTo(ExecutionEntity_.batch, batch).and()
                .jpql("NOT EXISTS(FROM execution e2 WHERE e2 > execution AND e2.batch = execution.batch)")
                .collect().any();
    }

}
