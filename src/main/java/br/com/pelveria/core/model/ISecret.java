/*
 * Extends IBaseEntity with accessors for a user id and login, a LocalDateTime, an ActionCrudType
 * action, an entity name and id, and a data string.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.model.type.ActionCrudType;

import java.time.LocalDateTime;

public interface ISecret extends IBaseEntity {

	Long getUser();

	void setUser(Long user);

	String getLogin();

	void setLogin(String login);

	LocalDateTime getDateHour();

	void setDateHour(LocalDateTime dateHour);

	ActionCrudType getAction();

	void setAction(ActionCrudType action);

	String getEntityName();

	void setEntityName(String entityName);

	Long getEntityId();

	void setEntityId(Long entityId);

	String getData();

	void setData(String data);

}
