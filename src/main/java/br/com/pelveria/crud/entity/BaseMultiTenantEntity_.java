/*
 * Metamodel for BaseMultiTenantEntity, exposing the tenant id attribute as a typed handle and as
 * its name string.
 */
package br.com.pelveria.crud.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseMultiTenantEntity.class)
@SuppressWarnings("all")
public abstract class BaseMultiTenantEntity_ extends BaseEntity_ {
	
	public static volatile SingularAttribute<BaseMultiTenantEntity, Long> multiTenantId;
	
	public static final String MULTI_TENANT_ID = "multiTenantId";
	
}
