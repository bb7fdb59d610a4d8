/*
 * Describes one fetch join as plain values: the field joined, an optional alias to start from, an
 * optional alias for the result, and whether the join is left or inner. The join factories and the
 * left factories differ only in that flag. Each factory fills the aliases it receives and leaves
 * the others null, and the getters return those as empty Optionals.
 */
package br.com.pelveria.core.jpa.api;

import jakarta.persistence.metamodel.Attribute;

import java.io.Serializable;
import java.util.Optional;

/**
 * One fetch join of a query: the field joined, the alias it starts from (the entity alias when
 * empty) and the alias it gets (the field without dots when empty).
 */
public final class JoinFetch<E> implements Serializable {

    /**
     * Comes from the metamodel attribute's getName(), or is given as text by join(String); only
     * strings and a flag are kept, never the Attribute itself.
     */
    private final String field;
    private final String fromAlias;
    private final String newAlias;
    /**
     * True only when built by a left factory, which asks for an outer fetch join.
     */
    private final boolean left;

    private JoinFetch(final String field, final String fromAlias, final String newAlias, final boolean left) {
        this.field = field;
        this.fromAlias = fromAlias;
        this.newAlias = newAlias;
        this.left = left;
    }

    /**
     * For example, join(items, alias) with alias value "i" gives field "items", no from alias and
     * new alias "i".
     */
    public static <E> JoinFetch<E> join(final Attribute<? super E, ?> attribute, final AliasJpql alias) {
        return new JoinFetch<>(attribute.getName(), null, alias.getValue(), false);
    }

    public static <E> JoinFetch<E> join(final AliasJpql fromAlias, final Attribute<?, ?> attribute) {
        return new JoinFetch<>(attribute.getName(), fromAlias.getValue(), null, false);
    }

    public static <E> JoinFetch<E> join(final AliasJpql fromAlias, final Attribute<?, ?> attribute, final AliasJpql newAlias) {
        return new JoinFetch<>(attribute.getName(), fromAlias.getValue(), newAlias.getValue(), false);
    }

    public static <E> JoinFetch<E> join(final Attribute<? super E, ?> attribute) {
        return new JoinFetch<>(attribute.getName(), null, null, false);
    }

    public static <E> JoinFetch<E> join(final String field) {
        return new JoinFetch<>(field, null, null, false);
    }

    public static <E> JoinFetch<E> left(final Attribute<? super E, ?> attribute, final AliasJpql alias) {
        return new JoinFetch<>(attribute.getName(), null, alias.getValue(), true);
    }

    public static <E> JoinFetch<E> left(final AliasJpql fromAlias, final Attribute<?, ?> attribute) {
        return new JoinFetch<>(attribute.getName(), fromAlias.getValue(), null, true);
    }

    public static <E> JoinFetch<E> left(final AliasJpql fromAlias, final Attribute<?, ?> attribute, final AliasJpql newAlias) {
        return new JoinFetch<>(attribute.getName(), fromAlias.getValue(), newAlias.getValue(), true);
    }

    public static <E> JoinFetch<E> left(final Attribute<? super E, ?> attribute) {
        return new JoinFetch<>(attribute.getName(), null, null, true);
    }

    public String getField() {
        return field;
    }

    public Optional<String> getFromAlias() {
        return Optional.ofNullable(fromAlias);
    }

    public Optional<String> getNewAlias() {
        return Optional.ofNullable(newAlias);
    }

    public boolean isLeft() {
        return left;
    }
}
