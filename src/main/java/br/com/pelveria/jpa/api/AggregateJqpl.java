/*
 * Builds JPQL aggregate expressions: each method returns an IAggregateJpql lambda that wraps the
 * field in a function call, such as "SUM(valor)". Each Attribute overload takes the metamodel
 * attribute's name and delegates to the matching String overload, so both forms give the same
 * text. avg and sum accept only attributes with numeric values. The field text is inserted
 * unchanged, so a path such as "pedido.valor" stays as written.
 */
package br.com.pelveria.jpa.api;

import br.com.pelveria.model.IIdentity;

import javax.persistence.metamodel.Attribute;

public final class AggregateJqpl {

    private AggregateJqpl() {
    }

    public static IAggregateJpql avg(final String field) {
        return () -> "AVG(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql avg(final Attribute<? extends E, ? extends Number> field) {
        return avg(field.getName());
    }

    public static IAggregateJpql count(final String field) {
        return () -> "COUNT(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql count(final Attribute<? extends E, ?> field) {
        return count(field.getName());
    }

    public static IAggregateJpql countDistinct(final String field) {
        // DISTINCT goes inside the parentheses, so the field "cliente" gives "COUNT(DISTINCT
        // cliente)".
        return () -> "COUNT(DISTINCT " + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql countDistinct(final Attribute<? extends E, ?> field) {
        return countDistinct(field.getName());
    }

    public static IAggregateJpql min(final String field) {
        return () -> "MIN(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql min(final Attribute<? extends E, ?> field) {
        return min(field.getName());
    }

    public static IAggregateJpql max(final String field) {
        return () -> "MAX(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql max(final Attribute<? extends E, ?> field) {
        return max(field.getName());
    }

    public static IAggregateJpql sum(final String field) {
        return () -> "SUM(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql sum(final Attribute<? extends E, ? extends Number> field) {
        return sum(field.getName());
    }
}
