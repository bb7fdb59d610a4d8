/*
 * Builds JPQL aggregate expressions as IAggregateJpql lambdas that return the function text around
 * a field path. Each function has a String form and a metamodel Attribute form that delegates with
 * the attribute's name. avg and sum accept only attributes typed as Number.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.model.IIdentity;

import jakarta.persistence.metamodel.Attribute;

/**
 * Contém as funções padrão de agregação do JPA/Hibernate
 */
public final class AggregateJqpl {

    private AggregateJqpl() {
    }

    public static IAggregateJpql avg(String field) {
        // The field is inserted as given, without alias or escaping, so avg("e.preco") yields
        // AVG(e.preco). The text is rebuilt on each call.
        return () -> "AVG(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql avg(Attribute<? extends E, ? extends Number> field) {
        // The result carries only the attribute name, with no entity alias in front of it.
        return avg(field.getName());
    }

    public static IAggregateJpql count(String field) {
        return () -> "COUNT(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql count(Attribute<? extends E, ?> field) {
        return count(field.getName());
    }

    public static IAggregateJpql countDistinct(String field) {
        // Produces COUNT(DISTINCT field), whereas distinct wraps the field alone as
        // DISTINCT(field).
        return () -> "COUNT(DISTINCT " + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql countDistinct(Attribute<? extends E, ?> field) {
        return countDistinct(field.getName());
    }

    public static IAggregateJpql distinct(String field) {
        return () -> "DISTINCT(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql distinct(Attribute<? extends E, ?> field) {
        return distinct(field.getName());
    }

    public static IAggregateJpql min(String field) {
        return () -> "MIN(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql min(Attribute<? extends E, ?> field) {
        return min(field.getName());
    }

    public static IAggregateJpql max(String field) {
        return () -> "MAX(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql max(Attribute<? extends E, ?> field) {
        return max(field.getName());
    }

    public static IAggregateJpql sum(String field) {
        return () -> "SUM(" + field + ")";
    }

    public static <E extends IIdentity> IAggregateJpql sum(Attribute<? extends E, ? extends Number> field) {
        return sum(field.getName());
    }
}
