/*
 * Records the HAVING conditions of a query built through RootJpql. Each comparison takes either a
 * field text or an IAggregateJpql, whose command text is used as the field. It adds one condition
 * to rootJpql.havings with this step's AND/OR operator and any pending parentheses, then returns
 * an OperatorHavingJpql for choosing the next operator. All steps share one RootJpql, so
 * conditions pile up there in call order.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.ConditionSearchType;

/**
 * HAVING step of the builder, the counterpart of WhereJpql: each comparison is added to
 * rootJpql.havings, joined by this step's operator and carrying the "(" opened before it.
 */
public final class HavingJpql<E extends IIdentity> {

    /**
     * Shared by every step and by each OperatorHavingJpql returned, so all conditions end up in
     * the same havings list.
     */
    private final RootJpql<E> rootJpql;
    /**
     * Written before the condition this step adds, joining it to the condition before it.
     */
    private final ParamFieldValue.OperatorType operator;
    /**
     * Opening parentheses to write before the next condition; empty until openParenthesis is
     * called.
     */
    private String startOperatorLogic;

    HavingJpql(final RootJpql<E> rootJpql, final ParamFieldValue.OperatorType operator) {
        this(rootJpql, operator, "");
    }

    private HavingJpql(final RootJpql<E> rootJpql, final ParamFieldValue.OperatorType operator, final String startOperatorLogic) {
        this.rootJpql = rootJpql;
        this.operator = operator;
        this.startOperatorLogic = startOperatorLogic;
    }

    /**
     * Appends "(" to this step's own text and returns a new step carrying the same text, so two
     * calls give "((" before the next condition.
     */
    public HavingJpql<E> openParenthesis() {
        startOperatorLogic = startOperatorLogic + "(";
        return new HavingJpql<>(rootJpql, operator, startOperatorLogic);
    }

    public OperatorHavingJpql<E> equalsTo(final String field, final Object value) {
        return add(field, ConditionSearchType.EQUAL, value);
    }

    /**
     * The aggregate's text, for example "MIN(id)", becomes the field, and HAVING fields are
     * written as given.
     */
    public OperatorHavingJpql<E> equalsTo(final IAggregateJpql aggregate, final Object value) {
        return equalsTo(aggregate.getCommand(), value);
    }

    public OperatorHavingJpql<E> notEqualsTo(final String field, final Object value) {
        return add(field, ConditionSearchType.DIFFERENT, value);
    }

    public OperatorHavingJpql<E> notEqualsTo(final IAggregateJpql aggregate, final Object value) {
        return notEqualsTo(aggregate.getCommand(), value);
    }

    public OperatorHavingJpql<E> greaterThan(final String field, final Object value) {
        return add(field, ConditionSearchType.LARGER, value);
    }

    public OperatorHavingJpql<E> greaterThan(final IAggregateJpql aggregate, final Object value) {
        return greaterThan(aggregate.getCommand(), value);
    }

    public OperatorHavingJpql<E> greaterOrEqualsThan(final String field, final Object value) {
        return add(field, ConditionSearchType.LARGER_EQUAL, value);
    }

    public OperatorHavingJpql<E> greaterOrEqualsThan(final IAggregateJpql aggregate, final Object value) {
        return greaterOrEqualsThan(aggregate.getCommand(), value);
    }

    public OperatorHavingJpql<E> lessThan(final String field, final Object value) {
        return add(field, ConditionSearchType.LESS, value);
    }

    public OperatorHavingJpql<E> lessThan(final IAggregateJpql aggregate, final Object value) {
        return lessThan(aggregate.getCommand(), value);
    }

    public OperatorHavingJpql<E> lessOrEqualsThan(final String field, final Object value) {
        return add(field, ConditionSearchType.LESS_EQUAL, value);
    }

    public OperatorHavingJpql<E> lessOrEqualsThan(final IAggregateJpql aggregate, final Object value) {
        return lessOrEqualsThan(aggregate.getCommand(), value);
    }

    /**
     * havings.add assigns the parameter name; the returned step needs only the root, because it
     * picks the operator itself.
     */
    private OperatorHavingJpql<E> add(final String field, final ConditionSearchType condition, final Object value) {
        rootJpql.havings.add(operator, field, condition, value, startOperatorLogic);
        return new OperatorHavingJpql<>(rootJpql);
    }
}
