/*
 * Runs LogService in a Weld container built by TestCrud.weld with the batch beans, against the
 * shared test database, with tenant 31 and user 7 set as the global context for the whole class.
 * Each test drives an execution through LogService: startExecution, then addLog calls, then
 * success or error. It then reads the stored execution back through BatchRepository and
 * ExecutionRepository, and its log lines through a JPQL query. Both tests use the same database,
 * so each works on its own batch codes (NIGHTLY, OLD, NEW, DIED) to keep their executions apart.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.batch.BatchObserver;
import br.com.pelveria.core.crud.batch.BatchRepository;
import br.com.pelveria.core.crud.batch.ExecutionEntity;
import br.com.pelveria.core.crud.batch.ExecutionJpaRepository;
import br.com.pelveria.core.crud.batch.ExecutionRepository;
import br.com.pelveria.core.crud.batch.ExecutionService;
import br.com.pelveria.core.crud.batch.LogDao;
import br.com.pelveria.core.crud.batch.LogService;
import br.com.pelveria.core.jpa.TestPersistence;

import jakarta.inject.Inject;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The batch execution log (LogService) of tenant 31: an execution with its log lines ends in
 * success or error, old executions are purged, unfinished ones are marked failed.
 */
@EnableWeld
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BatchLogTest {

    /**
     * The batch log beans are added to the container that TestCrud.weld builds; the injected
     * repository interfaces resolve to beans in that container.
     */
    @WeldSetup
    WeldInitiator weld = TestCrud.weld(LogService.class, LogDao.class, ExecutionService.class,
            ExecutionJpaRepository.class, BatchObserver.class);

    @Inject
    LogService logs;
    @Inject
    ExecutionRepository executions;
    @Inject
    BatchRepository batches;

    @BeforeAll
    void context() {
        // PER_CLASS lets this be an instance method run once, so every execution in the class is
        // written under tenant 31.
        GlobalInformation.getInstance().startContext(31L, 7L);
    }

    @AfterAll
    void end() {
        GlobalInformation.getInstance().endContext();
    }

    /**
     * Finds the batch by code and the fixed name "Nightly", then takes its latest execution; the
     * result is empty when the batch itself is gone, as after a purge.
     */
    private Optional<ExecutionEntity> last(String code) {
        return batches.searchBy(code, "Nightly").flatMap(executions::searchLast);
    }

    private static List<String> lines(ExecutionEntity execution) {
        // Ordering by id returns the lines in the order they were added; the first line is the
        // start line written by startExecution.
        return TestPersistence.EM.createQuery("SELECT l.information FROM log l WHERE l.execution.id = :id ORDER BY l.id", String.class)
                .setParameter("id", execution.getId()).getResultList();
    }

    @Test
    void executionEndsInSuccessOrError() {
        logs.startExecution("NIGHTLY", "Nightly");
        logs.addLog("step 1");
        // An exception passed to addLog is stored as its message, "disk full".
        logs.addLog(new IllegalStateException("disk full"));
        logs.success("done");
        // After success the service no longer holds an execution context, so further logging needs
        // a new startExecution.
        assertTrue(logs.isNotExecutionContext());
        ExecutionEntity ok = last("NIGHTLY").orElseThrow();
        assertTrue(ok.getSuccess());
        assertNotNull(ok.getEndTime());
        List<String> okLines = lines(ok);
        assertTrue(okLines.get(0).startsWith("Iniciando Processamento: IP: "));
        // subList(1, ...) skips the start line, whose IP part depends on the host.
        assertEquals(List.of("step 1", "disk full", "done"), okLines.subList(1, okLines.size()));

        logs.startExecution("NIGHTLY", "Nightly");
        logs.error("failed");
        ExecutionEntity failed = last("NIGHTLY").orElseThrow();
        // Starting the same batch code again creates a new execution rather than reusing the
        // finished one.
        assertNotEquals(ok.getId(), failed.getId());
        assertFalse(failed.getSuccess());
        assertEquals(List.of("failed", "Fim do Processamento com ERRO"), lines(failed).subList(1, 3));
    }

    @Test
    void purgeOldExecutionsAndMarkUnfinished() {
        logs.startExecution("OLD", "Nightly");
        logs.success();
        TestPersistence.EM.getTransaction().begin();
        // Moves OLD's start 40 days back in its own committed transaction so that deleteExpired
        // sees it as old, while NEW stays current.
        TestPersistence.EM.createQuery("UPDATE execution e SET e.startTime = e.startTime - 40 DAY WHERE e.batch.code = 'OLD'").executeUpdate();
        TestPersistence.EM.getTransaction().commit();
        logs.startExecution("NEW", "Nightly");
        logs.success();
        logs.deleteExpired();
        // The purge removes the OLD batch together with its execution, so the lookup by code comes
        // back empty.
        assertEquals(Optional.empty(), batches.searchBy("OLD", "Nightly"));
        assertTrue(last("NEW").isPresent());

        // a job that died without success or error leaves its execution open, and its context
        logs.startExecution("DIED", "Nightly");
        ExecutionEntity died = last("DIED").orElseThrow();
        // Closes DIED's open execution by batch code, with success false and an end time set.
        logs.markErrorWithoutEnd("DIED");
        ExecutionEntity marked = executions.find(died.getId());
        assertFalse(marked.getSuccess());
        assertNotNull(marked.getEndTime());
        // A restart after the mark succeeds and gets a new execution, so the open context left by
        // the dead job does not block the next run.
        logs.startExecution("DIED", "Nightly");
        logs.success();
        assertNotEquals(died.getId(), last("DIED").orElseThrow().getId());
    }
}
