/*
 * Combines the CRUD, multi-tenant and pessimist entity contracts and adds no members.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.crud.entity.ICrudPessimistEntity;

public interface ICrudMultiTenantPessimistEntity extends ICrudEntity, IMultiTenantEntity, ICrudPessimistEntity {

}
