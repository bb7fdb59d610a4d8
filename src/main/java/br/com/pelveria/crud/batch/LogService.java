/*
 * Records batch runs. startExecution finds or creates the batch by code, inserts a new execution
 * with its start time and stores that execution's id in GlobalInformation under a single key.
 * addLog, addLogLimit500Bytes, success and error read that id back to attach log lines or record
 * the outcome, so startExecution must run first. Each public operation runs in a new transaction
 * (REQUIRES_NEW), so its writes commit apart from the caller's transaction.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaService;
import br.com.pelveria.cdi.GlobalInformation;
import br.com.pelveria.crud.service.CrudService;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.enterprise.inject.spi.CDI;
import javax.transaction.Transactional;
import javax.validation.constraints.NotNull;

@PelveRiaService
public class LogService extends CrudService<LogEntity, LogRepository> {

	static public LogService getInstance() {
		return CDI.current().select(LogService.class).get();
	}

	@Transactional(value = Transactional.TxType.REQUIRES_NEW)
	public void startExecution(final String codeBatch, final String nameBatch) {

		BatchEntity batch = searchOrCreateBatch(codeBatch, nameBatch);

		createExecution(batch);

	}

	private void createExecution(BatchEntity batch) {
		ExecutionEntity execution = ExecutionService.getInstance().createEntity();
		execution.setBatch(batch);
		execution.setStartTime(LocalDateTime.now());
		ExecutionService.getInstance().insert(execution);

		saveExecutionContext(execution);
	}

	private BatchEntity searchOrCreateBatch(String code, String name) {
		// If several batches share the code, any one of them is used; if none does, a new unsaved
		// BatchEntity is built and then inserted below, recognized by its null id.
		Optional<BatchEntity> op = BatchRepository.getInstance().searchAnyBy(BatchEntity_.code, code);
		BatchEntity batch = op.orElse(new BatchEntity(null, code, name));
		if (batch.getId() == null) {
			BatchService.getInstance().insert(batch);
		}
		return batch;
	}

	@Transactional(value = Transactional.TxType.REQUIRES_NEW)
	public void addLogLimit500Bytes(@NotNull String information) {
		// Keeps only the first 500 characters to fit the information column: for a 620-character
		// text, characters 0 to 499 are stored. A null argument fails on length().
		saveSave(information.length() > 500 ? information.substring(0, 500) : information);
	}

	@Transactional(value = Transactional.TxType.REQUIRES_NEW)
	public void addLog(String information) {
		saveSave(information);
	}

	private void saveSave(String information) {
		LogEntity log = createEntity();
		log.setTimeLog(LocalDateTime.now());
		log.setInformation(information);

		ExecutionEntity execution = ExecutionRepository.getInstance().find(recoverExecutionContext());
		log.setExecution(execution);

		insert(log);
	}

	@Transactional(value = Transactional.TxType.REQUIRES_NEW)
	public void success() {
		ExecutionEntity execution = ExecutionRepository.getInstance().find(recoverExecutionContext());
		execution.setSuccess(true);
		ExecutionService.getInstance().change(execution);
	}

	@Transactional(value = Transactional.TxType.REQUIRES_NEW)
	public void error() {
		ExecutionEntity execution = ExecutionRepository.getInstance().find(recoverExecutionContext());
		execution.setSuccess(false);
		ExecutionService.getInstance().change(execution);
	}

	private static void saveExecutionContext(ExecutionEntity execution) {
		// Overwrites any id stored earlier, so the most recent startExecution decides which
		// execution later logs and outcomes go to.
		GlobalInformation.getInstance().set("BATCH.EXECUTION.ID", execution.getId());
	}

	private static Long recoverExecutionContext() {
		return (Long) GlobalInformation.getInstance().get("BATCH.EXECUTION.ID");
	}
	
}
