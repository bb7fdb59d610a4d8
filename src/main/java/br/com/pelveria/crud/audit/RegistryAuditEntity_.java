/*
 * JPA static metamodel for RegistryAuditEntity. The provider fills the volatile attributes at
 * startup for typed Criteria queries, and the constants give the same names as strings. The
 * non-persistent data field has no entry.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.entity.BaseEntity_;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamodel de entidade RegistryAuditEntity.
 *
 */
@SuppressWarnings("all")
@StaticMetamodel(RegistryAuditEntity.class)
public abstract class RegistryAuditEntity_ extends BaseEntity_ {

    public static volatile SingularAttribute<RegistryAuditEntity, Date> dateHour;
    public static volatile SingularAttribute<RegistryAuditEntity, Long> id;
    public static volatile SingularAttribute<RegistryAuditEntity, Long> user;

    public static final String DATE_HOUR = "dateHour";
    public static final String ID = "id";
    public static final String USER = "user";

}
