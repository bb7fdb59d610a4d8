/*
 * Builds JPQL aggregate expressions as fragments that are rendered on demand. Each String method
 * returns an IAggregateJpql lambda that wraps the given path in the function text. Each metamodel
 * overload passes only the attribute's name to its String twin. The path is inserted as given,
 * with no alias prefix and no quoting.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.model.IIdentity;

import jakarta.persistence.metamodel.Attribute;

public final class AggregateJpql {

    /**
     * Private so the class serves only as a holder of static factories.
     */
    private AggregateJpql() {
    }

    public static IAggregateJpql avg(String field) {
        return () -> "AVG(" + field + ")";
    }

    /**
     * The Number bound lets only numeric attributes compile here and in sum; E only ties the
     * attribute to an IIdentity type at compile time. An attribute named price gives AVG(price).
     */
    public static  <E extends IIdentity> IAggregateJpql avg(Attribute<? extends E, ? extends Number> field) {
        return avg(field.getName());
    }

    public static IAggregateJpql count(String field) {
        return () -> "COUNT(" + field + ")";
    }

    public static  <E extends IIdentity> IAggregateJpql count(Attribute<? extends E, ?> field) {
        return count(field.getName());
    }

    public static IAggregateJpql countDistinct(String field) {
        return () -> "COUNT(DISTINCT " + field + ")";
    }

    public static  <E extends IIdentity>  IAggregateJpql countDistinct(Attribute<? extends  E, ?> field) {
        return countDistinct(field.getName());
    }

    /**
     * Renders in function-call form, so a path p gives DISTINCT(p) rather than DISTINCT p.
     */
    public static IAggregateJpql distinct(String field) {
        return () -> "DISTINCT(" + field + ")";
    }

    public static  <E extends IIdentity> IAggregateJpql distinct(Attribute<? extends  E, ?> field) {
        return distinct(field.getName());
    }

    public static IAggregateJpql min(String field) {
        return () -> "MIN(" + field + ")";
    }

    public static  <E extends IIdentity> IAggregateJpql min(Attribute<? extends E, ?> field) {
        return min(field.getName());
    }

    public static IAggregateJpql max(String field) {
        return () -> "MAX(" + field + ")";
    }

    public static  <E extends IIdentity> IAggregateJpql max(Attribute<? extends E, ?> field) {
        return max(field.getName());
    }

    public static IAggregateJpql sum(String field) {
        return () -> "SUM(" + field + ")";
    }

    public static  <E extends IIdentity> IAggregateJpql sum(Attribute<? extends E, ? extends Number> field) {
        return sum(field.getName());
    }

}
