/*
 * Mapped superclass for audited CRUD entities, adding an optimistic-lock version, a
 * logical-exclusion timestamp and an in-memory before-image, with three JPA listeners attached to
 * their lifecycle. When the exclusionLogic filter is enabled on a session, rows whose dh_exclusao
 * is set are left out of queries.
 */
package br.com.pelveria.crud.entity;

import br.com.pelveria.crud.listener.AutoIncrementJpaListener;
import br.com.pelveria.crud.listener.RelationshipJpaListener;
import br.com.pelveria.crud.listener.RemoveMaskJpaListener;
import br.com.pelveria.model.ICrudEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.envers.Audited;

@SuppressWarnings("all")
@MappedSuperclass
@Audited
@EntityListeners({ RemoveMaskJpaListener.class, RelationshipJpaListener.class, AutoIncrementJpaListener.class })
@Filter(name = "exclusionLogic")
@FilterDef(name = "exclusionLogic", defaultCondition = "dh_exclusao IS NULL")
public abstract class CrudEntity extends BaseEntity implements ICrudEntity {

	// JPA raises it on each update and rejects an update whose number is stale; it starts at 0,
	// and null fails validation.
	@Version
	@Column(name = "sq_versaoregistro", nullable = false)
	@NotNull(message = "label.obrigatorio")
	private Integer versionRegister = 0;

	// Null means the row is active; a set date hides the row only where the exclusionLogic filter
	// is on.
	@Column(name = "dh_exclusao")
	private Date dateHourLogicExclusion;

	// Neither persisted nor serialized.
	@Transient
	private transient ICrudEntity crudEntityBefore;
	
	@Override
	public Integer getVersionRegister() {
		return this.versionRegister;
	}

	@Override
	public void setVersionRegister(Integer versaoRegistro) {
		this.versionRegister = versaoRegistro;
	}

	@Override
	public Date getDateHourLogicExclusion() {
		return dateHourLogicExclusion;
	}

	@Override
	public void setDateHourLogicExclusion(Date dateHourLogicExclusion) {
		this.dateHourLogicExclusion = dateHourLogicExclusion;
	}

	@Override
	public ICrudEntity getCrudEntityBefore() {
		return crudEntityBefore;
	}

	@Override
	public void setCrudEntityBefore(ICrudEntity crudEntityBefore) {
		this.crudEntityBefore = crudEntityBefore;
	}
	
}
