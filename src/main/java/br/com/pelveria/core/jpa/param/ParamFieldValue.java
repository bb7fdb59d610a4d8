package br.com.pelveria.core.jpa.param;

import br.com.pelveria.core.type.ConditionSearchType;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One condition of a WHERE or HAVING clause: the operator joining it to the condition before,
 * the field, the comparison, the value, the parentheses around it and, for a JPQL condition, its
 * own clause and named parameters. The parameter name is set by ParamFieldValues.
 */
public class ParamFieldValue implements Serializable {

    /**
     * Written into the clause as is, between one condition and the next.
     */
    public enum OperatorType {
        AND,
        OR
    }

    private OperatorType operator = OperatorType.AND;
    private String field;
    private ConditionSearchType conditionSearch;
    private Object value;
    private String startOperatorLogic = "";
    private String endOperatorLogic = "";
    private boolean caseSensitive = true;
    private boolean prefixAlias = true;
    private String clause;
    private String nameParameterJpql;
    private final Map<String, Object> paramValue = new LinkedHashMap<>();

    public ParamFieldValue() {
    }

    ParamFieldValue(OperatorType operator, String field, ConditionSearchType conditionSearch, Object value,
                    String startOperatorLogic, boolean caseSensitive) {
        this.operator = operator;
        this.field = field;
        this.conditionSearch = conditionSearch;
        this.value = value;
        setStartOperatorLogic(startOperatorLogic);
        this.caseSensitive = caseSensitive;
    }

    public OperatorType getOperator() {
        return operator;
    }

    public void setOperator(OperatorType operator) {
        this.operator = operator;
    }

    public String getField() {
        return field;
    }

    public ConditionSearchType getConditionSearch() {
        return conditionSearch;
    }

    public void setConditionSearch(ConditionSearchType conditionSearch) {
        this.conditionSearch = conditionSearch;
    }

    public Object getValue() {
        return value;
    }

    public String getStartOperatorLogic() {
        return startOperatorLogic;
    }

    public void setStartOperatorLogic(String startOperatorLogic) {
        this.startOperatorLogic = startOperatorLogic == null ? "" : startOperatorLogic;
    }

    public String getEndOperatorLogic() {
        return endOperatorLogic;
    }

    void setEndOperatorLogic(String endOperatorLogic) {
        this.endOperatorLogic = endOperatorLogic;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    /**
     * False for HAVING conditions, whose fields are written as given.
     */
    public boolean isPrefixAlias() {
        return prefixAlias;
    }

    void setPrefixAlias(boolean prefixAlias) {
        this.prefixAlias = prefixAlias;
    }

    public String getClause() {
        return clause;
    }

    public void setClause(String clause) {
        this.clause = clause;
    }

    public String getNameParameterJpql() {
        return nameParameterJpql;
    }

    void setNameParameterJpql(String nameParameterJpql) {
        this.nameParameterJpql = nameParameterJpql;
    }

    public Map<String, Object> getParamValue() {
        return paramValue;
    }

    public void addParamValue(String name, Object value) {
        paramValue.put(name, value);
    }

    /**
     * A value to bind exists only when it is not null and the comparison takes one.
     */
    public boolean isHasParam() {
        return value != null
               && conditionSearch != ConditionSearchType.EXISTS
               && conditionSearch != ConditionSearchType.NOT_EXISTS
               && conditionSearch != ConditionSearchType.JPQL;
    }
}
