/*
 * Builds a JPQL HAVING clause from ParamFieldValues, rendering each entry with its own condition
 * search, wrapping it in its start and end logic text, and joining entries by the operator of the
 * later entry.
 */
package br.com.pelveria.jpa.util;

import br.com.pelveria.jpa.param.ParamFieldValue;
import br.com.pelveria.jpa.param.ParamFieldValues;

public final class ClauseHavingUtils {

    private ClauseHavingUtils(){
    }

    public static String generateClauseHaving(Class<?> clazzEntity, ParamFieldValues paramFieldValues) {
        StringBuilder commandJpqlResult = new StringBuilder();
        for (ParamFieldValue paramFieldValue : paramFieldValues.get()) {
            // The first entry's operator is skipped, so conditions A and B, where B's operator is
            // AND, give "A AND B".
            if (commandJpqlResult.length() > 0) {
                commandJpqlResult.append(" ").append(paramFieldValue.getOperator());
            }

            // This adds the space after the operator, and adds nothing when the operator is empty,
            // because the separator space is already there.
            if (commandJpqlResult.length() > 0 && !commandJpqlResult.toString().endsWith(" ")) {
                commandJpqlResult.append(" ");
            }

            commandJpqlResult.append(paramFieldValue.getStartOperatorLogic());
            commandJpqlResult.append(paramFieldValue.getConditionSearch().generateConditionWhereJpql(clazzEntity, paramFieldValue));
            commandJpqlResult.append(paramFieldValue.getEndOperatorLogic());
        }

        if (commandJpqlResult.length() > 0) {
            // The prefix is added only when there is content, so no conditions gives "" rather
            // than a bare HAVING.
            commandJpqlResult.insert(0, "HAVING ");
        }
        return commandJpqlResult.toString();
    }
}
