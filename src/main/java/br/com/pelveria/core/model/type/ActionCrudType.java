/*
 * Lists the CRUD actions a screen can perform. Each one holds a message-bundle key that
 * getDescription translates on every call.
 */
package br.com.pelveria.core.model.type;

import br.com.pelveria.core.util.BundleUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public enum ActionCrudType {
    INSERT("label.incluir"),
    CLONE("label.clonar"),
    CHANGE("label.alterar"),
    CONSULT("label.consultar"),
    DELETE("label.excluir"),
    PRINT("label.imprimir"),
    ACTIVE("label.ativar"),
    DEACTIVE("label.desativar"),
    DYNAMIC("label.acaoDinamica");

    /**
     * A bundle key, not display text.
     */
    private final String description;

    ActionCrudType(final String description) {
        this.description = description;
    }

    public String getDescription() {
        return BundleUtils.messageBundle(description);
    }

    public boolean isInsert() {
        return this == INSERT;
    }

    public boolean isClone() {
        return this == CLONE;
    }

    public boolean isChange() {
        return this == CHANGE;
    }

    public boolean isConsult() {
        return this == CONSULT;
    }

    public boolean isDelete() {
        return this == DELETE;
    }

    public boolean isDynamic() {
        return this == DYNAMIC;
    }

    public String getId() {
        // Builds an identifier from the constant name, for example INSERT gives
        // "actionCrudINSERT".
        return "actionCrud" + name();
    }

    public boolean isDefault() {
        // True for every action except DYNAMIC.
        return !equals(DYNAMIC);
    }

    public static Collection<ActionCrudType> getCollection() {
        // Holds all nine actions in the order they are declared.
        return Arrays.stream(ActionCrudType.values()).collect(Collectors.toList());
    }

    public static Collection<ActionCrudType> getCollectionAudit() {
        // Only these four actions are audited, and List.of returns a list that cannot be modified.
        return List.of(INSERT, CHANGE, CONSULT, DELETE);
    }
}
