/*
 * Bundles the parts of a conditional criterion: a flag, a metamodel attribute, a JPQL fragment and
 * two values supplied lazily. Each setter returns the same instance for chaining, and the getters
 * expose the parts to whatever consumes the criterion.
 */
package br.com.pelveria.core.jpa.api;

import jakarta.persistence.metamodel.Attribute;

import java.util.function.Supplier;

public final class IfJpql {
    private boolean condition;
    private Attribute<?, ?> field;
    private String jpql;
    private Supplier<?> value;
    private Supplier<?> value2;

    public static IfJpql newInstance() {
        return new IfJpql();
    }

    public IfJpql condition(boolean condition) {
        this.condition = condition;
        return this;
    }

    public IfJpql field(Attribute<?, ?> field) {
        this.field = field;
        return this;
    }

    public IfJpql value(final Supplier<?> value) {
        this.value = value;
        return this;
    }

    public IfJpql value2(final Supplier<?> value2) {
        this.value2 = value2;
        return this;
    }

    public IfJpql jpql(final String jpql) {
        this.jpql = jpql;
        return this;
    }

    public boolean isCondition() {
        return condition;
    }

    public Attribute<?, ?> getField() {
        return field;
    }

    /**
     * The supplier is invoked on every call, so the value is computed when it is read, not when it
     * is set. If value was never set, this throws NullPointerException; getValue2 behaves the same
     * way for value2.
     */
    public Object getValue() {
        return value.get();
    }

    public Object getValue2() {
        return value2.get();
    }

    public String getJpql() {
        return jpql;
    }
}
