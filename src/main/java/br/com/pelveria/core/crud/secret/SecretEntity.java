/*
 * JPA entity of the confidential-access log, mapped to tb_secret, with getters and setters
 * fulfilling ISecret and nothing else; the lookup shows id as code and entityName as description.
 */
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.annotation.PelveRiaLookup;
import br.com.pelveria.core.crud.entity.CrudEntity;
import br.com.pelveria.core.jpa.converter.LocalDateTimeJpaConverter;
import br.com.pelveria.core.model.ISecret;
import br.com.pelveria.core.model.type.ActionCrudType;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

/**
 * One access to a confidential entity, written by SecretService: who (user id and login), when,
 * the action, which entity and row, and the data the entity gives through ISecretData.
 */
@PelveRiaLookup(codeAttribute = "id", descriptionAttribute = "entityName")
@Table(name = "tb_secret")
@Entity(name = "secret")
@SequenceGenerator(name = "SecretIdSequence", sequenceName = "sq_idsecret", allocationSize = 1)
public class SecretEntity extends CrudEntity implements ISecret {

    /**
     * Ids come from sq_idsecret with allocationSize 1, so each insert takes one value from the
     * sequence and none are reserved in blocks.
     */
    @Id
    @GeneratedValue(generator = "SecretIdSequence", strategy = GenerationType.AUTO)
    @Column(name = "id_secret")
    private Long id;

    /**
     * Holds the user's id as a plain number, with no JPA relation to a user entity.
     */
    @Column(name = "id_user")
    private Long user;

    @Column(name = "ds_login", length = 500)
    private String login;

    /**
     * Required, and stored through LocalDateTimeJpaConverter instead of the provider's default
     * mapping.
     */
    @Column(name = "dh_secret", nullable = false)
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dateHour;

    /**
     * Stored as the enum constant's name (at most 20 characters), so renaming a constant breaks
     * reading older rows.
     */
    @Column(name = "tp_action", length = 20, nullable = false)
    @Enumerated(EnumType.STRING)
    private ActionCrudType action;

    /**
     * The package's search and column annotations and the lookup refer to this field by the string
     * entityName, so renaming it must change them too.
     */
    @Column(name = "nm_entity", length = 200)
    private String entityName;

    @Column(name = "id_entity")
    private Long entityId;

    @Lob
    @Column(name = "ds_data")
    private String data;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getUser() {
        return user;
    }

    @Override
    public void setUser(Long user) {
        this.user = user;
    }

    @Override
    public String getLogin() {
        return login;
    }

    @Override
    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public LocalDateTime getDateHour() {
        return dateHour;
    }

    @Override
    public void setDateHour(LocalDateTime dateHour) {
        this.dateHour = dateHour;
    }

    @Override
    public ActionCrudType getAction() {
        return action;
    }

    @Override
    public void setAction(ActionCrudType action) {
        this.action = action;
    }

    @Override
    public String getEntityName() {
        return entityName;
    }

    @Override
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    @Override
    public Long getEntityId() {
        return entityId;
    }

    @Override
    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }
}
