package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.crud.listener.MultiTenantJpaListener;
import br.com.pelveria.core.model.ICrudMultiTenantPessimistEntity;

import jakarta.persistence.Column;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Version;
import jakarta.validation.constraints.NotNull;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Classe usada para manter informações básicas de uma tabela no banco de dados.
 * Implementa o controle otimista através da informação
 * {@link ICrudPessimistEntity#getVersionRegister()} e mantém um campo
 * versionRegister e um campo multiTenantId próprios.
 *
 */
@MappedSuperclass
@Audited
@Filter(name = "tenant")
@EntityListeners(value = MultiTenantJpaListener.class)
public abstract class CrudMultiTenantPessimisticEntity extends CrudMultiTenantEntity implements ICrudMultiTenantPessimistEntity {

	/**
	 * JPA increments this on each update and rejects a write whose version no longer matches the
	 * stored row. New instances start at 0.
	 */
	@Version
	@Column(name = "sq_versaoregistro", nullable = false)
	@PelveRiaValidRequired(value = "label.versaoRegistro")
	@NotNull(message = "label.obrigatorio")
	private Integer versionRegister = 0;

	/**
	 * This class maps id_multitenant itself alongside the inherited mapping. The accessors below
	 * read and write this field, not the superclass one.
	 */
	@Column(name = "id_multitenant", nullable = false, updatable = false)
	private long multiTenantId;

	@Override
	public Integer getVersionRegister() {
		return this.versionRegister;
	}

	@Override
	public void setVersionRegister(Integer versaoRegistro) {
		this.versionRegister = versaoRegistro;
	}

	@Override
	public long getMultiTenantId() {
		return this.multiTenantId;
	}

	@Override
	public void setMultiTenantId(long multiTenantId) {
		this.multiTenantId = multiTenantId;
	}
}
