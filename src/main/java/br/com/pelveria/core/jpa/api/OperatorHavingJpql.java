/*
 * Represents the point after a HAVING condition. and() and or() start the next HavingJpql with
 * that connective, closeParenthesis marks the end of the last having entry, and the order methods
 * add to the shared root and return it. Every instance wraps the same RootJpql, so all of these
 * calls change one query.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.util.JpqlUtils;

import jakarta.persistence.metamodel.Attribute;

public final class OperatorHavingJpql<E extends IIdentity> {
    private final RootJpql<E> rootJpql;

    OperatorHavingJpql(final RootJpql<E> rootJpql) {
        this.rootJpql = rootJpql;
    }

    public HavingJpql<E> and() {
        return new HavingJpql<>(rootJpql, ParamFieldValue.OperatorType.AND);
    }

    /**
     * When ifCondition is false, no AND connective is recorded and the chain continues through
     * rootJpql.having(). A condition that is switched off can therefore stay in the chain without
     * a dangling operator.
     */
    public HavingJpql<E> and(final boolean ifCondition) {
        if (!ifCondition)
            return rootJpql.having();

        return new HavingJpql<>(rootJpql, ParamFieldValue.OperatorType.AND);
    }

    public HavingJpql<E> or() {
        return new HavingJpql<>(rootJpql, ParamFieldValue.OperatorType.OR);
    }

    public HavingJpql<E> or(final boolean ifCondition) {
        if (!ifCondition)
            return rootJpql.having();

        return new HavingJpql<>(rootJpql, ParamFieldValue.OperatorType.OR);
    }

    /**
     * Sets ")" as the closing logic of the last having entry, then returns a new operator over the
     * same root so that further parentheses can be closed or conditions joined.
     */
    public OperatorHavingJpql<E> closeParenthesis() {
        rootJpql.havings.setEndOperatorLogicLastParamFieldValue(")");
        return new OperatorHavingJpql<>(rootJpql);
    }

    public OperatorHavingJpql<E> closeParenthesis(final boolean ifCondition) {
        if (ifCondition) {
            rootJpql.havings.setEndOperatorLogicLastParamFieldValue(")");
        }
        return new OperatorHavingJpql<>(rootJpql);
    }

    public CollectorJpql<E> collect() {
        return new CollectorJpql<>(rootJpql);
    }

    public RootJpql<E> orderBy(final FieldOrder... fieldOrders) {
        rootJpql.orderBy(fieldOrders);
        return rootJpql;
    }

    public RootJpql<E> orderByAsc(final String field) {
        rootJpql.orderByAsc(field);
        return rootJpql;
    }

    public RootJpql<E> orderByDesc(final String field) {
        rootJpql.orderByDesc(field);
        return rootJpql;
    }

    public RootJpql<E> orderByAsc(final IAggregateJpql aggregate) {
        rootJpql.orderByAsc(aggregate);
        return rootJpql;
    }

    public RootJpql<E> orderByDesc(final IAggregateJpql aggregate) {
        rootJpql.orderByDesc(aggregate);
        return rootJpql;
    }

    /**
     * The class is turned into its entity alias, so the ordering applies to the aliased entity
     * itself.
     */
    public RootJpql<E> orderByAsc(final Class<?> classEntity) {
        rootJpql.orderByAsc(JpqlUtils.aliasEntity(classEntity));
        return rootJpql;
    }

    public RootJpql<E> orderByDesc(final Class<?> classEntity) {
        rootJpql.orderByDesc(JpqlUtils.aliasEntity(classEntity));
        return rootJpql;
    }

    /**
     * Only the attribute's simple name is passed on, so this orders by a direct attribute of the
     * root entity.
     */
    public RootJpql<E> orderByAsc(final Attribute<? super E, ?> attribute) {
        rootJpql.orderByAsc(attribute.getName());
        return rootJpql;
    }

    public RootJpql<E> orderByDesc(final Attribute<? super E, ?> attribute) {
        rootJpql.orderByDesc(attribute.getName());
        return rootJpql;
    }
}
