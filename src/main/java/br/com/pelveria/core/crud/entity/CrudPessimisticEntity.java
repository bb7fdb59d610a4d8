package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.model.ICrudEntity;

import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;
import jakarta.persistence.Version;
import jakarta.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

/**
 * Classe usada para manter informações básicas de uma tabela no banco de dados. Implementa o controle otimista através da informação Version
 *
 */
@MappedSuperclass
@Audited
public abstract class CrudPessimisticEntity extends CrudEntity implements ICrudPessimistEntity {

	/**
	 * Version column checked by JPA on every update. A stale version makes the write fail, and new
	 * instances start at 0.
	 */
	@Version
	@Column(name = "sq_versaoregistro", nullable = false)
	@PelveRiaValidRequired(value = "label.versaoRegistro")
	@NotNull(message = "label.obrigatorio")
	private Integer versionRegister = 0;

	/**
	 * This class maps dh_exclusao itself alongside the one inherited from CrudEntity. The
	 * accessors here use only this field.
	 */
	@Column(name = "dh_exclusao")
	private Date dateHourLogicExclusion;

	/**
	 * Not persisted. It holds the prior state for the current operation only.
	 */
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

	/**
	 * Entidade anterior à alteração.
	 * 
	 * @return entidade anterior
	 */
	@Override
	public ICrudEntity getCrudEntityBefore() {
		return crudEntityBefore;
	}

	/**
	 * Seta a entidade anterior à alteração.
	 * 
	 * @param crudEntityBefore entidade anterior
	 */
	@Override
	public void setCrudEntityBefore(ICrudEntity crudEntityBefore) {
		this.crudEntityBefore = crudEntityBefore;
	}
}
