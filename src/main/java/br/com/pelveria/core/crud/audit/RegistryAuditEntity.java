/*
 * Hibernate Envers revision entity stored in tb_auditoria. Envers creates one row per revision and
 * lets AuditedListener fill it; the id is the revision number, taken from sq_idauditoria one value
 * at a time, and dateHour is the revision timestamp.
 */
package br.com.pelveria.core.crud.audit;

import br.com.pelveria.core.annotation.PelveRiaLookup;
import br.com.pelveria.core.crud.entity.BaseEntity;
import br.com.pelveria.core.crud.listener.AuditedListener;
import br.com.pelveria.core.model.IAudited;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.Date;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

@PelveRiaLookup(codeAttribute = "id", descriptionAttribute = "dateHour")
@Table(name = "tb_auditoria")
@Entity(name = "auditoria")
@RevisionEntity(AuditedListener.class)
@SequenceGenerator(name = "AuditoriaIdSequence", sequenceName = "sq_idauditoria", allocationSize = 1)
public class RegistryAuditEntity extends BaseEntity implements IAudited {
   private static final long serialVersionUID = 5117519687104193727L;
   @GeneratedValue(generator = "AuditoriaIdSequence", strategy = GenerationType.SEQUENCE)
   @Id
   @RevisionNumber
   @Column(name = "id_auditoria")
   private long id;
   @RevisionTimestamp
   @Column(name = "dh_auditoria")
   private Date dateHour;
   @Column(name = "id_usuario")
   private Long user;
   @Transient
   private transient String data;

   @Override
   public Long getId() {
      return id;
   }

   @Override
   public void setId(Long id) {
      this.id = id;
   }

   @Override
   public Long getUser() {
      return user;
   }

   @Override
   public void setUser(Long user) {
      this.user = user;
   }

   @Override
   public Date getDateHour() {
      return dateHour;
   }

   @Override
   public void setDateHour(Date dateHour) {
      this.dateHour = dateHour;
   }

   @Override
   public String getData() {
      return data;
   }

   @Override
   public void setData(String data) {
      this.data = data;
   }
}
