/*
 * Audited batch definition in tb_batch, with a code and a name. Its executions are held as a
 * one-to-many set filtered by the Hibernate filter named tenant. ExecutionEntity owns the relation
 * through its batch field, so linking a run means setting that field. Adding a run to this set
 * alone writes nothing.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.annotation.PelveRiaLookup;
import br.com.pelveria.annotation.PelveRiaNoCloneId;
import br.com.pelveria.annotation.PelveRiaValidExclusive;
import br.com.pelveria.annotation.PelveRiaValidRequired;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Entidade para lote.
 */
@Audited
@Table(name = "tb_batch",
    indexes = {
        @Index(name="dx_batchcdbat", columnList = "cd_batch"),
        @Index(name="dx_batchnmbat", columnList = "nm_batch"),
    }
)
@Entity(name = "batch")
@SequenceGenerator(name = "BatchIdSequence", sequenceName = "sq_idbatch", allocationSize = 1)
@PelveRiaLookup(codeAttribute = "code", descriptionAttribute = "name")
public class BatchEntity extends CrudMultiTenantEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "BatchIdSequence")
    @Column(name = "id_batch")
    private Long id;

    // The limit of 20 appears both in the column length and in @Size. Keep them equal so
    // validation rejects what the database would truncate or refuse.
    @Column(name = "cd_batch", nullable = false, length = 20)
    @PelveRiaValidRequired("label.code")
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @PelveRiaValidExclusive
    private String code;

    // Same pairing as code, with a limit of 500; it is required and non-nullable.
    @Column(name = "nm_batch", nullable = false, length = 500)
    @PelveRiaValidRequired("label.name")
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    private String name;

    // mappedBy makes this the inverse side. When the tenant filter is enabled in the session, only
    // matching executions are loaded into this set.
    @PelveRiaNoCloneId
    @OneToMany(mappedBy = "batch")
    @Filter(name = "tenant")
    private Set<ExecutionEntity> listaExecution;

    public BatchEntity() {
        super();
    }

    // Sets only id, code and name. listaExecution stays null until the setter or addListaExecution
    // assigns it.
    public BatchEntity(Long id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public Set<ExecutionEntity> getListaExecution() {
        return listaExecution;
    }

    public void setListaExecution(Set<ExecutionEntity> listaExecution) {
        this.listaExecution = listaExecution;
    }

    // Creates the HashSet on first use, so callers need no null check before adding. Duplicates
    // are dropped according to ExecutionEntity's equals and hashCode. The execution's batch is not
    // set here.
    public void addListaExecution(ExecutionEntity execution) {
        if(listaExecution == null) {
            listaExecution = new HashSet<>();
        }
        listaExecution.add(execution);
    }

}
