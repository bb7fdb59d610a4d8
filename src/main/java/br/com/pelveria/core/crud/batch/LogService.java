/*
 * Records a batch run as an execution row with log rows, tied together by the execution id held in
 * GlobalInformation under BATCH_EXECUTION_ID. startExecution finds or creates the batch, inserts
 * an execution with its start time, stores its id in that context and logs the host IP and WAR
 * name. The addLog variants then insert log rows for that execution, and success or error write a
 * closing line, set the outcome and end time, and clear the context. When no context is set, the
 * log, success and error calls only write to LogUtils and store nothing. deleteExpired and
 * markErrorWithoutEnd pass housekeeping on to the repositories.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.util.EnvironmentUtils;
import br.com.pelveria.core.util.ErrorUtils;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.transaction.Transactional;
import jakarta.validation.constraints.NotNull;

import java.net.InetAddress;
import java.time.LocalDateTime;

@PelveRiaService
public class LogService extends CrudService<LogEntity, LogRepository> {

    /**
     * Key for the open execution's Long id in GlobalInformation; every context check tests whether
     * a value is stored under it.
     */
    public static final String BATCH_EXECUTION_ID = "BATCH.EXECUTION.ID";

    public static LogService getInstance() {
        return CDI.current().select(LogService.class).get();
    }

    /**
     * Runs in its own transaction when called through the bean, so the new execution commits even
     * if the caller rolls back. A second call while the context's execution is still open only logs
     * and returns; a context left by a job whose execution was ended since (markErrorWithoutEnd)
     * gives way to a new execution.
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void startExecution(String codeBatch, String nameBatch) {

        if(isExecutionContext() && ExecutionRepository.getInstance().find(recoverExecutionContext()).getEndTime() == null) {
            LogUtils.generate("CONTEXTO JÁ INICIADO ANTERIORMENTE (" + codeBatch + " / " + nameBatch + ")");
            return;
        }

        BatchEntity batch = searchOrCreateBatch(codeBatch, nameBatch);
        createExecution(batch);

    }

    private void createExecution(BatchEntity batch) {
        ExecutionEntity execution = ExecutionService.getInstance().createEntity();
        execution.setBatch(batch);
        execution.setStartTime(LocalDateTime.now());
        ExecutionService.getInstance().insert(execution);
        // The context must be set before the addLog below, because save discards log rows while no
        // execution id is stored.
        saveExecutionContext(execution);

        String logStart = "Iniciando Processamento: IP: " + getIp() + " / WAR: " + getNameWar();
        addLog(logStart);
    }

    private BatchEntity searchOrCreateBatch(String code, String name) {
        // A batch found by searchBy for this code and name is reused; otherwise a new one with a
        // null id is built, which the check below inserts.
        BatchEntity batch = BatchRepository.getInstance()
                .searchBy(code, name)
                .orElse(new BatchEntity(null, code, name));

        if (batch.getId() == null) {
            BatchService.getInstance().insert(batch);
        }

        return batch;
    }

    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void addLogLimit500Bytes(@NotNull String information) {
        // Cuts the text to its first 500 characters before saving, e.g. a 720-character message
        // keeps characters 0 to 499 and loses the other 220.
        save(information.length() > 500 ? information.substring(0, 500) : information);
    }

    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void addLog(Exception exception) {
        String messageError = ErrorUtils.messageErro(exception);
        save(messageError);
    }

    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void addLog(String information) {
        save(information);
    }

    private void save(String information) {

        // The two checks are exclusive: with a context the text is echoed to LogUtils and then
        // stored, and without one it is echoed with a marker and nothing is stored.
        if (isExecutionContext()) {
            LogUtils.generate(information);
        } else if (isNotExecutionContext()) {
            LogUtils.generate(information + " (Contexto LOG NÃO INICIADO)");
            return;
        }

        // When StringUtils.isNullOrEmpty holds, a fixed placeholder is stored instead, so the
        // required information column is still filled.
        if (StringUtils.isNullOrEmpty(information)) {
            information = "Descrição do LOG NULL ou NÃO INFORMADO";
        }

        // Each chunk from splitSize becomes its own row with its own timestamp, keeping every row
        // within the 500-character column; the execution is looked up again for each chunk.
        for (String value : CharacterUtils.splitSize(information, 500)) {
            LogEntity log = createEntity();
            log.setTimeLog(LocalDateTime.now());
            log.setInformation(value);

            ExecutionEntity execution = ExecutionRepository.getInstance().find(recoverExecutionContext());
            log.setExecution(execution);

            insert(log);
        }
    }

    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void success(String log) {

        if (isExecutionContext()) {
            LogUtils.generate(log);
        } else if (isNotExecutionContext()) {
            LogUtils.generate(log + " (Contexto LOG NÃO INICIADO)");
            return;
        }

        recordExecutionEndWithSuccess(log);
    }

    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void success() {
        if (isNotExecutionContext()) {
            LogUtils.generate("Contexto LOG NÃO INICIADO");
            return;
        }
        recordExecutionEndWithSuccess("Fim do Processamento com SUCESSO");
    }

    /**
     * Writes the closing log first, while the context still exists, then marks the execution
     * successful with the current end time and clears the context; in the reverse order the
     * closing log would be dropped.
     */
    private void recordExecutionEndWithSuccess(String logEndSucess) {
        addLog(logEndSucess);

        ExecutionEntity execution = ExecutionRepository.getInstance().find(recoverExecutionContext());
        execution.setSuccess(true);
        execution.setEndTime(LocalDateTime.now());
        ExecutionService.getInstance().change(execution);

        removeExecutionContext();
    }

    /**
     * Has no transaction annotation of its own; it only turns the exception into text and leaves
     * the context check to error(String).
     */
    public void error(Exception exception) {
        String messageError = ErrorUtils.messageErro(exception);
        error(messageError);
    }

    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void error(String erro) {
        if (isNotExecutionContext()) {
            LogUtils.generate(erro + " (Contexto LOG NÃO INICIADO)");
            return;
        }
        // Stores the caller's message and then the fixed failure line, so a run closed this way
        // ends with two log rows.
        addLog(erro);
        recordExecutionEndWithFailure();
    }

    /**
     * Follows the same order as the success path: log first, then the end time with success false,
     * then the context is cleared.
     */
    private void recordExecutionEndWithFailure() {
        addLog("Fim do Processamento com ERRO");

        ExecutionEntity execution = ExecutionRepository.getInstance().find(recoverExecutionContext());
        execution.setSuccess(false);
        execution.setEndTime(LocalDateTime.now());
        ExecutionService.getInstance().change(execution);

        removeExecutionContext();
    }

    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void error() {
        if (isNotExecutionContext()) {
            LogUtils.generate("Contexto LOG NÃO INICIADO");
            return;
        }
        recordExecutionEndWithFailure();
    }

    private static void removeExecutionContext() {
        GlobalInformation.getInstance().remove(BATCH_EXECUTION_ID);
    }

    private static void saveExecutionContext(ExecutionEntity execution) {
        GlobalInformation.getInstance().set(BATCH_EXECUTION_ID, execution.getId());
    }

    /**
     * The cast relies on saveExecutionContext having stored the execution's Long id; when nothing
     * is stored under the key the result is null.
     */
    private static Long recoverExecutionContext() {
        return (Long) GlobalInformation.getInstance().get(BATCH_EXECUTION_ID);
    }

    public boolean isNotExecutionContext() {
        return GlobalInformation.getInstance().get(BATCH_EXECUTION_ID) == null;
    }

    public boolean isExecutionContext() {
        return GlobalInformation.getInstance().get(BATCH_EXECUTION_ID) != null;
    }

    private String getNameWar() {
        return EnvironmentUtils.getNameWar(getClass());
    }

    /**
     * Any failure to resolve the local host is logged and replaced by a fixed text, so the IP
     * lookup alone cannot make startExecution fail.
     */
    private static String getIp() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            LogUtils.generate(e);
            return "Não Identificado";
        }
    }

    /**
     * Passes BatchRepository.deleteAllBefore a cutoff 30 days before the current time.
     */
    public void deleteExpired() {
        BatchRepository.getInstance().deleteAllBefore(LocalDateTime.now().minusDays(30));
    }

    /**
     * Closes, as failures, the executions of this batch code that have no end time, so the
     * open-execution check in startExecution lets a new execution begin.
     */
    public void markErrorWithoutEnd(String codeBatch) {
        ExecutionRepository.getInstance().markErrorWithoutEnd(codeBatch);
    }

}
