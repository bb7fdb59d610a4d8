/*
 * Maps one run of a batch to tb_batch_execution. Each run must belong to a batch and have a start
 * time, while the end time and the success flag may stay null; the start, end and success columns
 * are indexed. The run owns its log entries through a cascaded set, and lookups show it by id with
 * a text made of its batch and start time, newest id first.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaLookup;
import br.com.pelveria.core.annotation.PelveRiaNoCloneId;
import br.com.pelveria.core.annotation.PelveRiaOrderBy;
import br.com.pelveria.core.annotation.PelveRiaOrderByField;
import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.pelveria.core.jpa.converter.br.BooleanSNJpaConverter;
import br.com.pelveria.util.DateUtils;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Index;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

/**
 * Esta classe faz o mapeamento da tabela tb_batch_execution
 *
 */
@Table(name = "tb_batch_execution", indexes = {@Index(columnList = "dh_start", name = "dx_batchexecutiondhsta"),
        @Index(columnList = "dh_end", name = "dx_batchexecutiondhend"), @Index(columnList = "sn_success", name = "dx_batchexecutionsnsuc")})
@Entity(name = "execution")
@SequenceGenerator(name = "ExecutionIdSequence", sequenceName = "sq_idbatchexecution", allocationSize = 1)
@PelveRiaLookup(codeAttribute = "id", descriptionAttribute = "descritionLookup")
@PelveRiaOrderBy(fields = @PelveRiaOrderByField(value = "id", desc = true))
public class ExecutionEntity extends CrudMultiTenantEntity {
   // Ids come from sq_idbatchexecution one at a time because allocationSize is 1.
   @Id
   @GeneratedValue(generator = "ExecutionIdSequence", strategy = GenerationType.AUTO)
   @Column(name = "id_batchexecution")
   private Long id;
   // Owning side of the batch relation; the column is not nullable, so an execution must be given
   // a batch before it is saved.
   @ManyToOne
   @JoinColumn(name = "id_batch", nullable = false)
   private BatchEntity batch;
   // Stored through LocalDateTimeJpaConverter; a required field and the cutoff that
   // deleteAllBefore compares against.
   @Column(name = "dh_start", nullable = false)
   @Convert(converter = LocalDateTimeJpaConverter.class)
   @PelveRiaValidRequired("label.startTime")
   private LocalDateTime startTime;
   @Column(name = "dh_end")
   @Convert(converter = LocalDateTimeJpaConverter.class)
   private LocalDateTime endTime;
   // BooleanSNJpaConverter writes it to a one-character column; null is allowed.
   @Column(name = "sn_success", length = 1)
   @Convert(converter = BooleanSNJpaConverter.class)
   private Boolean success;

   // Cascade ALL with orphanRemoval ties the log rows' lifetime to this execution; the foreign key
   // sits on the log side.
   @OneToMany(cascade = CascadeType.ALL, mappedBy = "execution", orphanRemoval = true)
   @PelveRiaNoCloneId
   private Set<LogEntity> listaLog;

   public ExecutionEntity() {
   }

   // Does not set batch, so it must be set before saving or before getDescriptionLookup is called.
   public ExecutionEntity(Long id, LocalDateTime startTime, LocalDateTime endTime, Boolean success) {
      this.id = id;
      this.startTime = startTime;
      this.endTime = endTime;
      this.success = success;
   }

   @Override
   public Long getId() {
      return id;
   }

   @Override
   public void setId(Long id) {
      this.id = id;
   }

   public BatchEntity getBatch() {
      return batch;
   }

   public void setBatch(BatchEntity batch) {
      this.batch = batch;
   }

   public LocalDateTime getStartTime() {
      return startTime;
   }

   public void setStartTime(LocalDateTime startTime) {
      this.startTime = startTime;
   }

   public LocalDateTime getEndTime() {
      return endTime;
   }

   public void setEndTime(LocalDateTime endTime) {
      this.endTime = endTime;
   }

   public Boolean getSuccess() {
      return success;
   }

   public void setSuccess(Boolean success) {
      this.success = success;
   }

   public Set<LogEntity> getListaLog() {
      return listaLog;
   }

   public void setListaLog(Set<LogEntity> listaLog) {
      this.listaLog = listaLog;
   }

   // Creates the set on first use but does not link the log back to this execution, which the
   // caller must do.
   public void addListaLog(LogEntity log) {
      if (listaLog == null) listaLog = new HashSet<>();
      listaLog.add(log);
   }

   @Override
   public String getDescriptionLookup() {
      // Code "A" and name "B" give "A - B - " followed by the formatted start time; a null batch
      // throws NullPointerException.
      return batch.getCode() + " - " + batch.getName() + " - " + DateUtils.formatddMMyyyyHHmm(startTime);
   }
}
