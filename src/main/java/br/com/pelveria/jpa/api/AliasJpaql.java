package br.com.pelveria.jpa.api;

/**
 * Immutable. This class store a path or alias.
 */
@Deprecated(since = "20.11.0", forRemoval = true)
public class AliasJpaql {
    /**
     * Assigned only in the constructor, and no setter exists, so an instance keeps its first
     * value.
     */
    private String value;

    private AliasJpaql(final String alias) {
        this.value = alias;
    }

    public static AliasJpaql of(final String alias) {
        return new AliasJpaql(alias);
    }

    public String getValue() {
        return value;
    }
}
