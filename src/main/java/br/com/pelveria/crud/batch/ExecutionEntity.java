/*
 * Audited record of one batch run in tb_batch_execution. It belongs to a BatchEntity through the
 * owning id_batch join column. It stores start and end times through LocalDateTimeJpaConverter and
 * a success flag through BooleanSNJpaConverter. Its log entries are held as a tenant-filtered
 * one-to-many set. getDescriptionLookup builds a readable label from the parent batch and the
 * start time.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaLookup;
import br.com.pelveria.annotation.PelveRiaNoCloneId;
import br.com.pelveria.annotation.PelveRiaOrderBy;
import br.com.pelveria.annotation.PelveRiaOrderByField;
import br.com.pelveria.annotation.PelveRiaValidRequired;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.jpa.converter.LocalDateTimeJpaConverter;
import br.com.pelveria.jpa.converter.br.BooleanSNJpaConverter;
import br.com.pelveria.util.DateUtils;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Entidade para execução do lote.
 */
@Audited
@Table(name = "tb_batch_execution",
    indexes = {
        @Index(name="dx_batchexecutiondhsta", columnList = "dh_start"),
        @Index(name="dx_batchexecutiondhend", columnList = "dh_end"),
        @Index(name="dx_batchexecutionsnsuc", columnList = "sn_success"),
    }
)
@Entity(name = "execution")
@SequenceGenerator(name = "ExecutionIdSequence", sequenceName = "sq_idbatchexecution", allocationSize = 1)
@PelveRiaLookup(codeAttribute = "id", descriptionAttribute = "descritionLookup")
@PelveRiaOrderBy(fields = @PelveRiaOrderByField("id"))
public class ExecutionEntity extends CrudMultiTenantEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "ExecutionIdSequence")
    @Column(name = "id_batchexecution")
    private Long id;

    // Owning side of the batch relation. id_batch is NOT NULL, so setBatch must be called before
    // insert. BatchEntity.addListaExecution does not fill this field.
    @ManyToOne
    @JoinColumn(name = "id_batch", nullable = false)
    @Filter(name = "tenant")
    private BatchEntity batch;

    // Required at two levels: the column rejects null at insert, and PelveRiaValidRequired carries
    // the label.startTime message key.
    @Column(name = "dh_start", nullable = false)
    @Convert(converter = LocalDateTimeJpaConverter.class)
    @PelveRiaValidRequired("label.startTime")
    private LocalDateTime startTime;

    // Nullable, unlike dh_start, so a row can be saved with only its start time.
    @Column(name = "dh_end")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime endTime;

    // A Boolean, so null is kept apart from false. The converter stores it in a column one
    // character wide.
    @Column(name = "sn_success", length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean success;

    // The inverse side of LogEntity's execution field. Only changes made on the LogEntity side
    // reach the database.
    @PelveRiaNoCloneId
    @OneToMany(mappedBy = "execution")
    @Filter(name = "tenant")
    private Set<LogEntity> listaLog;

    public ExecutionEntity() {
        super();
    }

    // Leaves batch null, so getDescriptionLookup throws NullPointerException until setBatch is
    // called.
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

    public BatchEntity getBatch() { return batch; }

    public void setBatch(BatchEntity batch) { this.batch = batch; }

    public LocalDateTime getStartTime() { return startTime; }

    public void setStartTime(LocalDateTime startTime) { this.startTime = startTime; }

    public LocalDateTime getEndTime() { return endTime; }

    public void setEndTime(LocalDateTime endTime) { this.endTime = endTime; }

    public Boolean getSuccess() { return success; }

    public void setSuccess(Boolean success) { this.success = success; }

    public Set<LogEntity> getListaLog() { return listaLog; }

    public void setListaLog(Set<LogEntity> listaLog) { this.listaLog = listaLog; }

    // Creates the set on first add, as in BatchEntity. It does not set the log's execution field,
    // which owns the link.
    public void addListaLog(LogEntity log) {
        if(listaLog == null) {
            listaLog = new HashSet<>();
        }
        listaLog.add(log);
    }

    // Joins the parts with " - ". For a batch with code B7 and name Import, the result is "B7 -
    // Import - " followed by startTime as formatted by DateUtils.formatddMMyyyyHHmm. It throws
    // NullPointerException when batch is null.
    @Override
    public String getDescriptionLookup() {
        return batch.getCode() + " - " + batch.getName() + " - " + DateUtils.formatddMMyyyyHHmm(startTime);
    }
}
