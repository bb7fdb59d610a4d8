/*
 * Combines the CRUD entity contract with a multi-tenant id and adds no members.
 */
package br.com.pelveria.core.model;

public interface ICrudMultiTenantEntity extends ICrudEntity, IMultiTenantEntity {
}
