/*
 * Tenant-scoped entity base; it joins the "tenant" Hibernate filter, whose id_multitenant =
 * :tenantId condition is declared on CrudMultiTenantEntity.
 */
package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.model.IBaseMultiTenantEntity;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;

@MappedSuperclass
@Filter(name = "tenant")
public abstract class BaseMultiTenantEntity extends BaseEntity implements IBaseMultiTenantEntity {
    /**
     * Read-only mapping: JPA never writes this column, so setMultiTenantId changes only the
     * in-memory value, which is 0 until the row is loaded.
     */
    @Column(name = "id_multitenant", insertable = false, updatable = false)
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
