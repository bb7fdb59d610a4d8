/*
 * Metamodel for CrudMultiTenantEntity, adding the tenant id handle and its name string to those of
 * CrudEntity_.
 */
package br.com.pelveria.crud.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CrudMultiTenantEntity.class)
@SuppressWarnings("all")
public abstract class CrudMultiTenantEntity_ extends CrudEntity_ {

	public static volatile SingularAttribute<CrudMultiTenantEntity, Long> multiTenantId;

	public static final String MULTI_TENANT_ID = "multiTenantId";

}
