package br.com.pelveria.core.crud.entity;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

/**
 * Classe MetaModel utilizada para criar critérios de consulta de {@link CrudMultiTenantPessimisticEntity}
 * 
 */
@StaticMetamodel(CrudMultiTenantPessimisticEntity.class)
public abstract class CrudMultiTenantPessimisticEntity_ extends CrudMultiTenantEntity_ {

	/**
	 * Typed to this class because it redeclares its own versionRegister and multiTenantId fields;
	 * the provider fills both at bootstrap.
	 */
	public static volatile SingularAttribute<CrudMultiTenantPessimisticEntity, Integer> versionRegister;
	public static volatile SingularAttribute<CrudMultiTenantPessimisticEntity, Long> multiTenantId;	

	/**
	 * These match the field names; MULTI_TENANT_ID hides the identical constant in
	 * CrudMultiTenantEntity_.
	 */
	public static final String VERSION_REGISTER = "versionRegister";
	public static final String MULTI_TENANT_ID = "multiTenantId";		
}
