/*
 * Rejects SELECT statements on a repository's table that lack a WHERE or lack a required filter
 * column, and otherwise returns silently. The entry point checks in a fixed order: first a null
 * request, then whether the statement is a SELECT, then whether it names the table, and only then
 * the two blocking rules. Each helper normalizes the SQL again on its own, and a failure logs the
 * SQL and throws ValidationException.
 */
package br.com.pelveria.core.jpa.inspect;

import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.util.LogUtils;

import java.util.Locale;

/**
 * Classe para verificar e impedir o uso indevido do EntityManager.
 */
public final class AnalyzeSql {

    private AnalyzeSql() {
        // nao instanciar
    }

    /**
     * Bloqueia SELECT sobre a tabela do repositório sem WHERE ou sem filtro nas colunas obrigatórias.
     */
    public static void analyzeSelectWithoutFilter(AnalyzeSqlRequest request) {
        // A null request, non-SELECT SQL or SQL that does not name the repository table exits
        // without any check.
        if (request == null) {
            return;
        }
        if (isSqlNotSelect(request)) {
            return;
        }
        if (isNotSelectTableSelected(request)) {
            return;
        }
        // Must run before validFilterExists: that method calls substring on indexOf(" where "),
        // which would throw if the WHERE were missing.
        validExistsClauseWhere(request);
        validFilterExists(request);
    }

    private static void validFilterExists(AnalyzeSqlRequest analyzeSqlRequest) {
        String sql = sqlNormalyze(analyzeSqlRequest);
        // The WHERE text ends where GROUP BY, HAVING or ORDER BY starts: their columns filter nothing.
        String clauseWhere = sql.toLowerCase().substring(sql.indexOf(" where ")).split("group by|having|order by")[0];

        // Passes if any one required column appears in the WHERE text; an empty column collection
        // leaves this false and blocks.
        boolean hasFilterField = false;
        for (String column : analyzeSqlRequest.getColumnsRequiredFilter()) {
            hasFilterField = hasFilterField | clauseWhere.contains(column.toLowerCase(Locale.ROOT));
        }
        if (!hasFilterField) {
            blockedExecution(2, analyzeSqlRequest);
        }
    }

    private static void validExistsClauseWhere(AnalyzeSqlRequest analyzeSqlRequest) {
        String sql = sqlNormalyze(analyzeSqlRequest);
        // Checked after join removal, so a WHERE made only of join equalities is dropped and
        // blocked here with reason 1.
        if (!sql.contains(" where ")) {
            blockedExecution(1, analyzeSqlRequest);
        }
    }

    private static String sqlNormalyze(AnalyzeSqlRequest analiseSqlRequest) {
        String sql = analiseSqlRequest.getSql().toLowerCase(Locale.ROOT);
        sql = sql.replaceAll("\\s+", " ").trim();
        // Removing joins lets the later checks ignore joined tables and join conditions, so joins
        // alone cannot satisfy the WHERE or filter rules.
        sql = SqlJoinRemover.removeJoinsAndWhereAssociations(sql);
        sql = sql.toLowerCase();
        return sql;
    }

    private static boolean isNotSelectTableSelected(AnalyzeSqlRequest analiseSqlRequest) {
        String sql = sqlNormalyze(analiseSqlRequest);
        String tableName = JpaUtils.tableFullName(analiseSqlRequest.getRepository()).toLowerCase(Locale.ROOT);
        // Matches the table name only as a separate word: surrounded by spaces, at the very end,
        // or followed by "as".
        boolean involvesTable = sql.contains(" " + tableName + " ");
        involvesTable = involvesTable | sql.endsWith(" " + tableName);
        involvesTable = involvesTable | sql.contains(" " + tableName + " as ");
        involvesTable = involvesTable | sql.contains(" from " + tableName + " ");
        involvesTable = involvesTable | sql.contains(" join " + tableName + " ");

        return !involvesTable;
    }

    private static boolean isSqlNotSelect(AnalyzeSqlRequest analiseSqlRequest) {
        String sql = sqlNormalyze(analiseSqlRequest);
        return !sql.startsWith("select");
    }

    /**
     * The number tells apart the two rules (1 for no WHERE, 2 for no required column); it goes
     * only to the log, while the thrown message is the bundle text.
     */
    private static void blockedExecution(int motivo, AnalyzeSqlRequest analyzeSqlRequest) {
        String message = BundleUtils.messageBundle("message.identificadoProblemaGerenciamentoAplicacao");
        LogUtils.warning(message + "\n\nSQL ANALISAR V5[" + motivo + "] -> " + analyzeSqlRequest.getSql());
        throw new ValidationException(message);
    }
}
