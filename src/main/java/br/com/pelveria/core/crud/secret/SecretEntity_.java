/*
 * JPA static metamodel for SecretEntity, adding its own attributes to those inherited from
 * CrudEntity_. The persistence provider fills the volatile SingularAttribute fields when the
 * persistence unit starts, so they are null before then. The String constants carry the same
 * attribute names for APIs that take names.
 */
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.crud.entity.CrudEntity_;
import br.com.pelveria.core.model.type.ActionCrudType;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

@StaticMetamodel(SecretEntity.class)
public abstract class SecretEntity_ extends CrudEntity_ {

  public static volatile SingularAttribute<SecretEntity, String> data;
  public static volatile SingularAttribute<SecretEntity, String> entityName;
  public static volatile SingularAttribute<SecretEntity, LocalDateTime> dateHour;
  public static volatile SingularAttribute<SecretEntity, ActionCrudType> action;
  public static volatile SingularAttribute<SecretEntity, Long> entityId;
  public static volatile SingularAttribute<SecretEntity, Long> id;
  public static volatile SingularAttribute<SecretEntity, String> login;
  public static volatile SingularAttribute<SecretEntity, Long> user;

  /**
   * Each constant must match its attribute field name and the SecretEntity property, or name-based
   * queries fail to resolve.
   */
  public static final String DATA = "data";
  public static final String ENTITY_NAME = "entityName";
  public static final String DATE_HOUR = "dateHour";
  public static final String ACTION = "action";
  public static final String ENTITY_ID = "entityId";
  public static final String ID = "id";
  public static final String LOGIN = "login";
  public static final String USER = "user";
}
