package br.com.pelveria.model;

import br.com.pelveria.model.type.ActionCrudType;

import java.time.LocalDateTime;

/**
 * Entidade criada para salvar todas as operacoes que forem salvas no banco de dados.
 */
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
