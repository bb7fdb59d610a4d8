/*
 * Envers revision record stored in tb_auditoria. Each revision gets one row whose number comes
 * from sq_idauditoria and whose time is set by Envers. Envers passes every new revision to
 * AuditedListener, the listener named in @RevisionEntity, before the row is written.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.entity.BaseEntity;
import br.com.pelveria.crud.listener.AuditedListener;
import br.com.pelveria.model.IAudited;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

/**
 * Classe de entidade de registro de auditoria. É utilizado na geração de auditoria automática.
 *
 */
@Table(name = "tb_auditoria")
@Entity(name = "auditoria")
@RevisionEntity(AuditedListener.class)
@SequenceGenerator(name = "AuditoriaIdSequence", sequenceName = "sq_idauditoria", allocationSize = 1)
public class RegistryAuditEntity extends BaseEntity implements IAudited {

	private static final long serialVersionUID = 5117519687104193727L;

	/**
	 * With allocationSize 1, each revision takes its number straight from the sequence, with no
	 * block of ids preallocated in memory.
	 */
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AuditoriaIdSequence")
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
