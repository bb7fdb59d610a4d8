/*
 * Contract for a record of one CRUD action, on top of IBaseEntity. It holds the acting user's id,
 * the date and time, the action type, and the affected entity's name and id.
 */
package br.com.pelveria.model;

import br.com.pelveria.model.type.ActionCrudType;

import java.util.Date;

public interface IConfidential extends IBaseEntity {

    Long getUser();

    void setUser(Long user);

    Date getDateHour();

    void setDateHour(Date dateHour);

    ActionCrudType getAction();

    void setAction(ActionCrudType action);

    String getEntityName();

    void setEntityName(String entityName);

    Long getEntityId();

    void setEntityId(Long entityId);
}
