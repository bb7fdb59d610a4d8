package br.com.pelveria.core.type;

import br.com.pelveria.core.jpa.param.ParamFieldValue;
import br.com.pelveria.core.util.JpqlUtils;

import java.util.Collection;

/**
 * Comparison used by a search parameter when the JPQL where or having clause is built.
 * EXISTS and NOT_EXISTS test whether a collection is empty and take no value, MEMBER_OF tests
 * whether the value belongs to a collection, and JPQL means the parameter already carries its
 * own clause text. NOT_MEMBER_OF tests that the value is not in the collection.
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
    NOT_MEMBER_OF,
    JPQL;

    /**
     * Renders the condition on the field of the parameter, naming its value ":" plus
     * getNameParameterJpql(). The field gets the entity alias as a prefix unless it holds "(",
     * starts with the entity alias or a join alias, or the parameter is a HAVING one. A null value
     * gives IS [NOT] NULL for EQUAL/DIFFERENT, a collection gives [NOT] IN, and a String compared
     * without case sensitivity goes through LOWER on both sides.
     */
    public String generateConditionWhereJpql(Class<?> classEntity, ParamFieldValue paramFieldValue, Collection<String> joinAliases) {
        if (this == JPQL) {
            return "(" + paramFieldValue.getClause() + ")";
        }
        final String alias = JpqlUtils.aliasEntity(classEntity);
        final String field = paramFieldValue.getField();
        final String firstSegment = field.split("\\.")[0];
        String path = !paramFieldValue.isPrefixAlias() || field.contains("(") || firstSegment.equals(alias)
                      || joinAliases.contains(firstSegment) ? field : alias + "." + field;
        String param = ":" + paramFieldValue.getNameParameterJpql();
        final Object value = paramFieldValue.getValue();
        final boolean not = this == DIFFERENT || this == NOT_CONTAINS;
        if (value instanceof String && !paramFieldValue.isCaseSensitive() && this != MEMBER_OF && this != NOT_MEMBER_OF) {
            path = "LOWER(" + path + ")";
            param = "LOWER(" + param + ")";
        }
        switch (this) {
            case EQUAL:
            case DIFFERENT:
            case CONTAINS:
            case NOT_CONTAINS:
                if (value == null) {
                    return path + (not ? " IS NOT NULL" : " IS NULL");
                }
                if (value instanceof Collection) {
                    return path + (not ? " NOT IN " : " IN ") + "(" + param + ")";
                }
                if (value instanceof String && (this == CONTAINS || this == NOT_CONTAINS)) {
                    return path + (not ? " NOT LIKE " : " LIKE ") + param;
                }
                return path + (not ? " <> " : " = ") + param;
            case LARGER:
                return path + " > " + param;
            case LARGER_EQUAL:
                return path + " >= " + param;
            case LESS:
                return path + " < " + param;
            case LESS_EQUAL:
                return path + " <= " + param;
            case EXISTS:
                return path + " IS NOT EMPTY";
            case NOT_EXISTS:
                return path + " IS EMPTY";
            case MEMBER_OF:
                return param + " MEMBER OF " + path;
            default:
                return param + " NOT MEMBER OF " + path;
        }
    }
}
