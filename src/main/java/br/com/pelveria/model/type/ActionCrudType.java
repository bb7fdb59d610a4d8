/*
 * Lists the kinds of action a screen can run, each tied to a message bundle key. The description
 * is looked up through BundleUtils on every call, and the static methods return groups of the
 * constants.
 */
package br.com.pelveria.model.type;

import br.com.pelveria.util.BundleUtils;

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

    private final String description;

    ActionCrudType(String description) {
        this.description = description;
    }

    public String getDescription() {
        // Runs the lookup each time, so the text follows whatever BundleUtils resolves at that
        // moment.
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
        // Built from the constant name, for example "actionCrudINSERT".
        return "actionCrud" + name();
    }

    public boolean isDefault() {
        // True for all constants except DYNAMIC.
        return !equals(DYNAMIC);
    }

    public static Collection<ActionCrudType> getCollection() {
        // Returns a new list in declaration order on each call.
        return Arrays.stream(ActionCrudType.values()).collect(Collectors.toList());
    }

    public static Collection<ActionCrudType> getCollectionAudit() {
        // Four of the nine constants; List.of gives a list that cannot be modified.
        return List.of(INSERT, CHANGE, CONSULT, DELETE);
    }
}
