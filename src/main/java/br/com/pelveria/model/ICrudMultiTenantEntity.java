package br.com.pelveria.model;

/**
 * Crud Multi Tenant Identity
 */
public interface ICrudMultiTenantEntity extends ICrudEntity, IMultiTenantEntity {

}
