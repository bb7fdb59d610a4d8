/*
 * Gives a short path to a list of AND-joined equality conditions for one entity class: each
 * addFieldValueEqual call adds one condition, and build returns the list.
 */
package br.com.pelveria.core.jpa.param;

import br.com.pelveria.core.type.ConditionSearchType;

/**
 * Builds ParamFieldValues of equalities joined by AND; a null value gives IS NULL and a
 * collection gives IN.
 */
public final class ParamFieldValueBuilder {

    /**
     * Uses the WHERE form of ParamFieldValues, so the first addFieldValueEqual("name", x) gets the
     * parameter name "w0_name". build returns this same list, so adding after build still changes
     * it.
     */
    private final ParamFieldValues paramFieldValues;

    private ParamFieldValueBuilder(Class<?> classEntity) {
        this.paramFieldValues = new ParamFieldValues(classEntity);
    }

    public static ParamFieldValueBuilder newInstance(Class<?> classEntity) {
        return new ParamFieldValueBuilder(classEntity);
    }

    public ParamFieldValueBuilder addFieldValueEqual(String field, Object value) {
        return addFieldValueEqual(field, value, true);
    }

    public ParamFieldValueBuilder addFieldValueEqual(String field, Object value, boolean caseSensitive) {
        paramFieldValues.add(ParamFieldValue.OperatorType.AND, field, ConditionSearchType.EQUAL, value, "", caseSensitive);
        return this;
    }

    public ParamFieldValues build() {
        return paramFieldValues;
    }
}
