package br.com.pelveria.core.crud.entity;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

/**
 * Classe MetaModel utilizada para criar critérios de consulta de
 * {@link BaseMultiTenantEntity}
 *
 */
@StaticMetamodel(BaseMultiTenantEntity.class)
public abstract class BaseMultiTenantEntity_ extends BaseEntity_ {
    /**
     * Filled in by the JPA provider and used in criteria queries on the tenant column.
     */
    public static volatile SingularAttribute<BaseMultiTenantEntity, Long> multiTenantId;

    /**
     * Name used in string-based queries. It must match the field name.
     */
    public static final String MULTI_TENANT_ID = "multiTenantId";

}
