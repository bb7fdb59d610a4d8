/*
 * Joins IIdentity and IMultiTenantEntity into one type and adds no members.
 */
package br.com.pelveria.core.model;

public interface IBaseMultiTenantEntity extends IIdentity, IMultiTenantEntity {

}
