/*
 * Holds one immutable JPQL alias, taken as given from a string or built from metamodel attribute
 * names.
 */
package br.com.pelveria.core.jpa.api;

import jakarta.persistence.metamodel.Attribute;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class AliasJpql {

    private final String value;

    private AliasJpql(String value) {
        this.value = value;
    }

    public static AliasJpql of(String alias){
         return new AliasJpql(alias);
    }

    public static AliasJpql of(Attribute<?,?> alias){
        return new AliasJpql(alias.getName());
    }

    /**
     * Joins the names with underscores in argument order, so attributes cliente and nome give
     * cliente_nome.
     */
    public static AliasJpql of(Attribute<?,?>... aliases){
        String alias = Arrays.stream(aliases).map(Attribute::getName).collect(Collectors.joining("_"));
        return new AliasJpql(alias);
    }

    public String getValue() {
        return value;
    }

}
