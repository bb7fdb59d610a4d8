/*
 * JPA static metamodel for SecretEntity. The persistence provider fills the volatile
 * SingularAttribute fields with typed attribute handles for Criteria queries. The String constants
 * hold the same attribute names for code that looks attributes up by text.
 */
package br.com.pelveria.crud.secret;

import br.com.pelveria.crud.entity.CrudEntity_;
import br.com.pelveria.model.type.ActionCrudType;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(value = SecretEntity.class)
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
	 * Each constant must spell its field name exactly, so renaming an entity attribute means
	 * changing both the attribute field and its constant.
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
