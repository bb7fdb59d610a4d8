/*
 * Mapped superclass giving entities a read-only tenant column and the Hibernate tenant filter,
 * which, once enabled on a session with a tenantId, limits loaded rows to that tenant.
 */
package br.com.pelveria.crud.entity;

import br.com.pelveria.model.IBaseMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;

@SuppressWarnings("serial")
@MappedSuperclass
@Filter(name = "tenant")
@FilterDef(name = "tenant", defaultCondition = "id_multitenant = :tenantId", parameters = {
		@ParamDef(name = "tenantId", type = "long") })
public abstract class BaseMultiTenantEntity extends BaseEntity implements IBaseMultiTenantEntity {

	// Neither insertable nor updatable, so setMultiTenantId changes only the in-memory value,
	// never the stored row.
	@Column(name = "id_multitenant", insertable = false, updatable = false)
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
