/*
 * Maps one named batch job to tb_batch, with indexed, required code and name columns whose
 * lengths, 100 and 500, are checked both in the schema and by bean validation. Its executions are
 * held in a set owned by ExecutionEntity.batch, so the batch side only mirrors that relation.
 * Listing is ordered by name, and lookups show code as the key and name as the text.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.annotation.PelveRiaLookup;
import br.com.pelveria.core.annotation.PelveRiaNoCloneId;
import br.com.pelveria.core.annotation.PelveRiaOrderBy;
import br.com.pelveria.core.annotation.PelveRiaOrderByField;
import br.com.pelveria.core.annotation.PelveRiaValidExclusives;
import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Index;
import jakarta.persistence.OneToMany;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;

import java.util.HashSet;
import java.util.Set;

/**
 * Esta classe faz o mapeamento da tabela tb_batch
 *
 */
@Table(name = "tb_batch", indexes = {@Index(columnList = "cd_batch", name = "dx_batchcdbat"), @Index(columnList = "nm_batch", name = "dx_batchnmbat")})
@Entity(name = "batch")
@SequenceGenerator(name = "BatchIdSequence", sequenceName = "sq_idbatch", allocationSize = 1)
@PelveRiaOrderBy(fields = @PelveRiaOrderByField("name"))
@PelveRiaLookup(codeAttribute = "code", descriptionAttribute = "name")
@PelveRiaValidExclusives(fields = {"code", "name"})
public class BatchEntity extends CrudMultiTenantEntity {
   // Ids come from sq_idbatch one at a time because allocationSize is 1.
   @Id
   @GeneratedValue(generator = "BatchIdSequence", strategy = GenerationType.AUTO)
   @Column(name = "id_batch")
   private Long id;
   @Column(name = "cd_batch", length = 100, nullable = false)
   @PelveRiaValidRequired("label.code")
   @Size(max = 100, message = "{message.maxSizeExceeded}")
   private String code;
   @Column(name = "nm_batch", length = 500, nullable = false)
   @PelveRiaValidRequired("label.name")
   @Size(max = 500, message = "{message.maxSizeExceeded}")
   private String name;

   // Cascade ALL with orphanRemoval means deleting the batch deletes its executions and removing
   // one from the set deletes that row; mappedBy leaves the foreign key to ExecutionEntity.batch.
   @OneToMany(cascade = CascadeType.ALL, mappedBy = "batch", orphanRemoval = true)
   @PelveRiaNoCloneId
   private Set<ExecutionEntity> listaExecution;

   public BatchEntity() {
   }

   // Leaves listaExecution null; it is only created by addListaExecution or the setter.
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

   public String getCode() {
      return code;
   }

   public void setCode(String code) {
      this.code = code;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public Set<ExecutionEntity> getListaExecution() {
      return listaExecution;
   }

   public void setListaExecution(Set<ExecutionEntity> listaExecution) {
      this.listaExecution = listaExecution;
   }

   // Creates the set on first use but does not set execution.batch, so the caller must set that
   // owning side or the link is not stored.
   public void addListaExecution(ExecutionEntity execution) {
      if (listaExecution == null) listaExecution = new HashSet<>();
      listaExecution.add(execution);
   }
}
