/*
 * Represents the point after a WHERE condition. and() and or() open the next WhereJpql with that
 * connective, closeParenthesis closes the last where entry, and having(), the order methods and
 * the group methods switch to other clauses of the same RootJpql. collect() ends the chain by
 * handing the root to a CollectorJpql that runs the query.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.util.JpqlUtils;

import jakarta.persistence.metamodel.Attribute;

public final class OperatorJpql<E extends IIdentity> {
    private final RootJpql<E> rootJpql;

    OperatorJpql(final RootJpql<E> rootJpql) {
        this.rootJpql = rootJpql;
    }

    public WhereJpql<E> and() {
        return new WhereJpql<>(rootJpql, ParamFieldValue.OperatorType.AND);
    }

    /**
     * When ifCondition is false, the AND connective is skipped and the chain continues through
     * rootJpql.where(), so optional filters can be written inline.
     */
    public WhereJpql<E> and(final boolean ifCondition) {
        if (!ifCondition)
            return rootJpql.where();

        return new WhereJpql<>(rootJpql, ParamFieldValue.OperatorType.AND);
    }

    public WhereJpql<E> or() {
        return new WhereJpql<>(rootJpql, ParamFieldValue.OperatorType.OR);
    }

    public WhereJpql<E> or(final boolean ifCondition) {
        if (!ifCondition)
            return rootJpql.where();

        return new WhereJpql<>(rootJpql, ParamFieldValue.OperatorType.OR);
    }

    /**
     * Puts ")" at the end of the last where entry to close a group opened earlier. A new operator
     * over the same root is returned so that closing can be repeated.
     */
    public OperatorJpql<E> closeParenthesis() {
        rootJpql.wheres.setEndOperatorLogicLastParamFieldValue(")");
        return new OperatorJpql<>(rootJpql);
    }

    /**
     * When ifCondition is false, nothing is closed, but a new operator over the same root is still
     * returned so the chain goes on.
     */
    public OperatorJpql<E> closeParenthesis(final boolean ifCondition) {
        if (ifCondition) {
            rootJpql.wheres.setEndOperatorLogicLastParamFieldValue(")");
        }
        return new OperatorJpql<>(rootJpql);
    }

    public RootJpql<E> orderBy(final FieldOrder... fieldOrders) {
        rootJpql.orderBy(fieldOrders);
        return rootJpql;
    }

    public CollectorJpql<E> collect() {
        return new CollectorJpql<>(rootJpql);
    }

    /**
     * Leaves the WHERE conditions and starts HAVING conditions on the same root.
     */
    public HavingJpql<E> having() {
        return rootJpql.having();
    }

    /**
     * Adds the FieldOrder straight to rootJpql.orderBys instead of calling the root's orderByAsc.
     * The root's list is changed either way.
     */
    public RootJpql<E> orderByAsc(final String field) {
        rootJpql.orderBys.add(FieldOrder.asc(field));
        return rootJpql;
    }

    public RootJpql<E> orderByDesc(final String field) {
        rootJpql.orderBys.add(FieldOrder.desc(field));
        return rootJpql;
    }

    /**
     * An aggregate can be an ordering key, which lets grouped results be sorted by a computed
     * value.
     */
    public RootJpql<E> orderByAsc(final IAggregateJpql aggregate) {
        rootJpql.orderBys.add(FieldOrder.asc(aggregate));
        return rootJpql;
    }

    public RootJpql<E> orderByDesc(final IAggregateJpql aggregate) {
        rootJpql.orderBys.add(FieldOrder.desc(aggregate));
        return rootJpql;
    }

    public RootJpql<E> orderByAsc(final Class<?> classEntity) {
        rootJpql.orderByAsc(JpqlUtils.aliasEntity(classEntity));
        return rootJpql;
    }

    public RootJpql<E> orderByDesc(final Class<?> classEntity) {
        rootJpql.orderByDesc(JpqlUtils.aliasEntity(classEntity));
        return rootJpql;
    }

    public RootJpql<E> orderByAsc(final Attribute<? super E, ?> attribute) {
        rootJpql.orderByAsc(attribute.getName());
        return rootJpql;
    }

    public RootJpql<E> orderByDesc(final Attribute<? super E, ?> attribute) {
        rootJpql.orderByDesc(attribute.getName());
        return rootJpql;
    }

    /**
     * Hands the attributes to the root's groupBy, which records their names for the grouped query
     * built in CollectorJpql.
     */
    @SuppressWarnings("unchecked")
    @SafeVarargs
    public final RootJpql<E> groupBy(final Attribute<? super E, ?>... attributes) {
        rootJpql.groupBy(attributes);
        return rootJpql;
    }

    public RootJpql<E> groupBy(String... attributes) {
        rootJpql.groupBy(attributes);
        return rootJpql;
    }
}
