package br.com.pelveria.core.jpa.param;

import br.com.pelveria.core.type.ConditionSearchType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered conditions of one WHERE (fields prefixed with the entity alias) or one HAVING (fields
 * as given). Each condition gets its own parameter name, a valid identifier made of a prefix ("w"
 * for WHERE, "h" for HAVING), its position and the field's word characters, so two conditions on
 * one field, as between() adds, never share a value.
 */
public class ParamFieldValues implements Serializable {

    private final Class<?> classEntity;
    private final boolean prefixAlias;
    private final List<ParamFieldValue> paramFieldValues = new ArrayList<>();

    public ParamFieldValues(Class<?> classEntity) {
        this(classEntity, true);
    }

    public ParamFieldValues(Class<?> classEntity, boolean prefixAlias) {
        this.classEntity = classEntity;
        this.prefixAlias = prefixAlias;
    }

    public Class<?> getClassEntity() {
        return classEntity;
    }

    public ParamFieldValues add(ParamFieldValue.OperatorType operator, String field, ConditionSearchType conditionSearch,
                                Object value, String startOperatorLogic) {
        return add(operator, field, conditionSearch, value, startOperatorLogic, true);
    }

    public ParamFieldValues add(ParamFieldValue.OperatorType operator, String field, ConditionSearchType conditionSearch,
                                Object value, String startOperatorLogic, boolean caseSensitive) {
        return add(new ParamFieldValue(operator, field, conditionSearch, value, startOperatorLogic, caseSensitive));
    }

    public ParamFieldValues add(ParamFieldValue paramFieldValue) {
        final String field = paramFieldValue.getField() == null ? "" : paramFieldValue.getField();
        paramFieldValue.setNameParameterJpql((prefixAlias ? "w" : "h") + paramFieldValues.size() + "_" + field.replaceAll("\\W", ""));
        paramFieldValue.setPrefixAlias(prefixAlias);
        paramFieldValues.add(paramFieldValue);
        return this;
    }

    /**
     * Appends the text, for example ")", after the last condition; nothing happens when there is
     * none.
     */
    public void setEndOperatorLogicLastParamFieldValue(String endOperatorLogic) {
        if (paramFieldValues.isEmpty()) {
            return;
        }
        final ParamFieldValue last = paramFieldValues.get(paramFieldValues.size() - 1);
        last.setEndOperatorLogic(last.getEndOperatorLogic() + endOperatorLogic);
    }

    public List<ParamFieldValue> get() {
        return paramFieldValues;
    }
}
