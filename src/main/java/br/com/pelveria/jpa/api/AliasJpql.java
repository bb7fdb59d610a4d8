/*
 * Immutable wrapper around a JPQL alias string; it is created only through of and read back with
 * getValue.
 */
package br.com.pelveria.jpa.api;

public class AliasJpql {
    private final String value;

    private AliasJpql(String alias) {
        this.value = alias;
    }

    public static AliasJpql of(String alias){
        return new AliasJpql(alias);
    }

    public String getValue() {
        return value;
    }
}
