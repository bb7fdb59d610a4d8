/*
 * JPA static metamodel for RegistryAuditEntity: the persistence provider fills the attributes at
 * startup, and the string constants name the same fields for queries built by name.
 */
package br.com.pelveria.core.crud.audit;

import br.com.pelveria.core.crud.entity.BaseEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(RegistryAuditEntity.class)
public abstract class RegistryAuditEntity_ extends BaseEntity_ {
   public static volatile SingularAttribute<RegistryAuditEntity, Date> dateHour;
   public static volatile SingularAttribute<RegistryAuditEntity, Long> id;
   public static volatile SingularAttribute<RegistryAuditEntity, Long> user;

   public static final String DATE_HOUR = "dateHour";
   public static final String ID = "id";
   public static final String USER = "user";
}
