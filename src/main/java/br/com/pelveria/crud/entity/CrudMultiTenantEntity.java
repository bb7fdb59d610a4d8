/*
 * Mapped superclass combining CrudEntity with a tenant column and the Hibernate tenant filter, and
 * attaching the multi-tenant and exclusive JPA listeners.
 */
package br.com.pelveria.crud.entity;

import br.com.pelveria.crud.listener.ExclusiveJpaListener;
import br.com.pelveria.crud.listener.MultiTenantJpaListener;
import br.com.pelveria.model.ICrudMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;
import org.hibernate.envers.Audited;

@SuppressWarnings("serial")
@MappedSuperclass
@Audited
@Filter(name = "tenant")
@FilterDef(name = "tenant", defaultCondition = "id_multitenant = :tenantId", parameters = {
		@ParamDef(name = "tenantId", type = "long") })
@EntityListeners({ MultiTenantJpaListener.class, ExclusiveJpaListener.class })
public abstract class CrudMultiTenantEntity extends CrudEntity implements ICrudMultiTenantEntity {

	// Written once at insert and ignored on update, so the tenant must be set before persist;
	// being a primitive, an unset tenant is stored as 0.
	@Column(name = "id_multitenant", nullable = false, updatable = false)
	private long multiTenantId;

	@Override
	public long getMultiTenantId() {
		return this.multiTenantId;
	}

	@Override
	public void setMultiTenantId(long multiTenantId) {
		this.multiTenantId = multiTenantId;
	}

}
