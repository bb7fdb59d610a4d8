package br.com.pelveria.core.crud.entity;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

/**
 * Classe MetaModel utilizada para criar critérios de consulta de {@link CrudMultiTenantEntity}
 * 
 */
@StaticMetamodel(CrudMultiTenantEntity.class)
public abstract class CrudMultiTenantEntity_ extends CrudEntity_{

	/**
	 * Set by the JPA provider for criteria queries on id_multitenant.
	 */
	public static volatile SingularAttribute<CrudMultiTenantEntity, Long> multiTenantId;

	/**
	 * Must match the field name used in string-based queries.
	 */
	public static final String MULTI_TENANT_ID = "multiTenantId";	
}
