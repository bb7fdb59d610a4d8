/*
 * Adds a tenant id that, unlike the one in BaseMultiTenantEntity, is written on insert and then
 * frozen. The "tenant" filter declared here compares it with the Long tenantId parameter while the
 * filter is enabled. MultiTenantJpaListener and ExclusiveJpaListener run after the CrudEntity and
 * BaseEntity listeners.
 */
package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.crud.listener.ExclusiveJpaListener;
import br.com.pelveria.core.crud.listener.MultiTenantJpaListener;
import br.com.pelveria.core.model.ICrudMultiTenantEntity;

import jakarta.persistence.Column;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;
import org.hibernate.envers.Audited;

/**
 * Classe base usada para manter informações básicas de uma tabela no banco de
 * dados, porém com controle de acesso por tenant.
 * 
 */
@MappedSuperclass
@Audited
@Filter(name = "tenant")
@FilterDef(name = "tenant", defaultCondition = "id_multitenant = :tenantId", parameters = @ParamDef(name = "tenantId", type = Long.class))
@EntityListeners(value = {MultiTenantJpaListener.class, ExclusiveJpaListener.class})
public abstract class CrudMultiTenantEntity extends CrudEntity implements ICrudMultiTenantEntity {

	// The field is primitive, so an entity inserted without a call to setMultiTenantId is stored
	// with tenant 0; updates never change the stored value.
	@Column(name = "id_multitenant", nullable = false, updatable = false)
	private long multiTenantId;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getMultiTenantId() {
		return multiTenantId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMultiTenantId(long multiTenantId) {
		this.multiTenantId = multiTenantId;
	}

}
