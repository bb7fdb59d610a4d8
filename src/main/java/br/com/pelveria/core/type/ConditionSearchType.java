package br.com.pelveria.core.type;

/**
 * Comparison used by a search parameter when the JPQL where or having clause is built.
 * EXISTS and NOT_EXISTS test whether a collection is empty and take no value, MEMBER_OF tests
 * whether the value belongs to a collection, and JPQL means the parameter already carries its
 * own clause text.
 */
public enum ConditionSearchType {
    EQUAL,
    DIFFERENT,
    LARGER,
    LARGER_EQUAL,
    LESS,
    LESS_EQUAL,
    CONTAINS,
    NOT_CONTAINS,
    EXISTS,
    NOT_EXISTS,
    MEMBER_OF,
    JPQL
}
