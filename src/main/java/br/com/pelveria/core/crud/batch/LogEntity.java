/*
 * JPA entity for one line of text logged during a batch execution, stored in
 * tb_batch_execution_log with a sequence-generated id and a required link to its execution. Both
 * the time and the text are required, and the text is capped at 500 characters, which is why
 * LogService cuts or splits longer messages before inserting them. The default ordering is by id,
 * highest first. A search condition that restricts results to one execution id is declared but
 * inactive unless it is switched on.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaOrderBy;
import br.com.pelveria.core.annotation.PelveRiaOrderByField;
import br.com.pelveria.core.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.core.jpa.converter.LocalDateTimeJpaConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Index;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;

import java.time.LocalDateTime;

/**
 * <b>Entidade dos LOGs dos Batches</b>
 */
@Table(name = "tb_batch_execution_log", indexes = {
        @Index(columnList = "dh_time", name = "dx_batchexecutionlogdhtim"),
        @Index(columnList = "ds_information", name = "dx_batchexecutionlogdsinf")
})
@Entity(name = "log")
@SequenceGenerator(name = "LogIdSequence", sequenceName = "sq_idbatchexecutionlog", allocationSize = 1)
@PelveRiaOrderBy(fields = @PelveRiaOrderByField(value = "id", desc = true))
@PelveRiaSearchWhereJpa(id = LogEntity.FILTER_LAST_EXECUTION_BY_CODE, conditionWhereJpa = "log.execution.id = :idExecution", active = false)
public class LogEntity extends CrudMultiTenantEntity {

    // Identifier of the declared search condition; that condition expects a bound :idExecution
    // parameter holding the execution's id.
    public static final String FILTER_LAST_EXECUTION_BY_CODE = "filterLastExecutionByCode";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "LogIdSequence")
    @Column(name = "id_batchexecutionlog")
    private Long id;

    // The join column is not nullable, so a log row cannot be stored without its execution;
    // LogService.save sets it from the current execution context.
    @ManyToOne
    @JoinColumn(name = "id_batchexecution", nullable = false)
    private ExecutionEntity execution;

    @Column(name = "dh_time", nullable = false)
    @Convert(converter = LocalDateTimeJpaConverter.class)
    @PelveRiaValidRequired("label.timeLog")
    private LocalDateTime timeLog;

    // The column length and the @Size limit are both 500, so any text that reaches insert must
    // already fit in one chunk of that size.
    @Column(name = "ds_information", nullable = false, length = 500)
    @PelveRiaValidRequired("label.information")
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    private String information;

    public LogEntity() {
    }

    // Leaves execution null, so setExecution must be called before the entity is inserted.
    public LogEntity(Long id, LocalDateTime timeLog, String information) {
        this.id = id;
        this.timeLog = timeLog;
        this.information = information;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public ExecutionEntity getExecution() {
        return execution;
    }

    public void setExecution(ExecutionEntity execution) {
        this.execution = execution;
    }

    public LocalDateTime getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(LocalDateTime timeLog) {
        this.timeLog = timeLog;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

}
