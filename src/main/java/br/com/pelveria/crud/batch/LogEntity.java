/*
 * Persists one timestamped text line written during a batch run, linked many-to-one to that run's
 * ExecutionEntity. LogService creates instances, sets the current time and the text, attaches the
 * current execution and then inserts them. The entity is audited and inherits its tenant handling
 * from CrudMultiTenantEntity.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaOrderBy;
import br.com.pelveria.annotation.PelveRiaOrderByField;
import br.com.pelveria.annotation.PelveRiaValidRequired;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.jpa.converter.LocalDateTimeJpaConverter;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * The time and text columns each have their own index, so lookups by either can use one, and
 * PelveRiaOrderBy names id as the ordering field.
 */
@Audited
@Table(
    name = "tb_batch_execution_log",
    indexes = {
        @Index(columnList = "dh_time", name = "dx_batchexecutionlogdhtim"),
        @Index(columnList = "ds_information", name = "dx_batchexecutionlogdsinf")
    }
)
@Entity(name = "log")
@SequenceGenerator(name= "LogIdSequence", sequenceName="sq_idbatchexecutionlog", allocationSize=1)
@PelveRiaOrderBy(fields = {@PelveRiaOrderByField(value = "id")})
public class LogEntity extends CrudMultiTenantEntity { 
  
  // Ids are taken from sq_idbatchexecutionlog one value at a time (allocationSize 1).
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO, generator="LogIdSequence")
  @Column(name = "id_batchexecutionlog")
  private Long id;
  
  // Required: a log row cannot be stored without its execution, and the tenant filter is attached
  // to this association.
  @ManyToOne
  @JoinColumn(name="id_batchexecution", nullable=false)
  @Filter(name = "tenant")
  private ExecutionEntity execution;
  
  // Stored through LocalDateTimeJpaConverter, and required both by the column and by
  // PelveRiaValidRequired under the label.timeLog key.
  @Column(name="dh_time", nullable=false)
  @Convert(converter=LocalDateTimeJpaConverter.class)
  @PelveRiaValidRequired(value = "label.timeLog")
  private LocalDateTime timeLog;
  
  // Capped at 500 characters by both the column length and @Size, so longer text must be shortened
  // before insert, as LogService.addLogLimit500Bytes does.
  @Column(name = "ds_information", nullable = false, length = 500)
  @PelveRiaValidRequired(value = "label.information")
  @Size(max = 500, message = "{message.maxSizeExceeded}")
  private String information;
  
  public LogEntity() {
    super();
  }
  
  // Leaves execution unset, and it must be set before insert because its join column is not
  // nullable.
  public LogEntity(Long id, LocalDateTime timeLog, String information) {
    super();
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

  public void setExecution(ExecutionEntity executionEntity) {
    this.execution = executionEntity;
  }

  public LocalDateTime getTimeLog() {
    return timeLog;
  }

  public void setTimeLog(LocalDateTime time) {
    this.timeLog = time;
  }

  public String getInformation() {
    return information;
  }

  public void setInformation(String information) {
    this.information = information;
  }
  
  

}
