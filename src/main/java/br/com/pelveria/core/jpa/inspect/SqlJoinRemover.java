package br.com.pelveria.core.jpa.inspect;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SqlJoinRemover {

    /**
     * Remove TODOS os JOINs e, dentro do WHERE, remove apenas as condições de join (igualdade entre colunas de aliases
     * vindas de joins), preservando filtros simples como WHERE a.flag = 1 e demais predicados.
     *
     * O que é removido: - Toda cláusula JOIN ... (inner, left/right/full, cross). - Condições do WHERE que referenciam
     * colunas de aliases de JOIN e têm forma coluna=coluna (padrão join implícito).
     *
     * O que é preservado: - Outros predicados do WHERE (coluna=literal, funções, operadores >, <, etc.). - Demais
     * cláusulas (GROUP BY, ORDER BY, HAVING). - Estrutura básica da consulta após limpar.
     *
     * Observação: Se após remover os predicados de join o WHERE ficar vazio, o WHERE é eliminado.
     *
     * @param sql SQL original
     * @return SQL com JOINs removidos e WHERE limpo
     */
    public static String removeJoinsAndWhereAssociations(String sql) {
        // Null in, null out.
        if (sql == null) {
            return null;
        }
        // Usar somente \t, \f, \r; preservar \n para manter quebras de linha
        String normalized = sql.replaceAll("[\\t\\f\\r]+", " ");

        // Padrões
        Pattern joinAliasPattern = Pattern.compile(
                "(?i)\\b(?:CROSS|INNER|LEFT|RIGHT|FULL)?\\s*JOIN\\s+[^\\s]+\\s+([a-zA-Z_][a-zA-Z0-9_]*)\\b"
        );

        // Each block runs lazily from JOIN up to the next join keyword, WHERE, GROUP BY, ORDER BY,
        // HAVING or end of input. Because of [^\n] it never crosses a line break, which is why
        // newlines are kept above.
        Pattern joinBlockPattern = Pattern.compile(
                "(?i)\\b(?:CROSS|INNER|LEFT|RIGHT|FULL)?\\s*JOIN\\s+[^\\n]+?(?=\\b(?:CROSS\\s+JOIN|INNER\\s+JOIN|LEFT\\s+JOIN|RIGHT\\s+JOIN|FULL\\s+JOIN|JOIN|WHERE|GROUP\\s+BY|ORDER\\s+BY|HAVING|$))"
        );

        // Coleta aliases de JOIN
        Set<String> joinAliases = new LinkedHashSet<>();
        // The alias is the word right after the joined table, e.g. "b" in "INNER JOIN t2 b ON".
        // Aliases are compared case-sensitively, so the WHERE must spell them alike.
        Matcher aliasMatcher = joinAliasPattern.matcher(normalized);
        while (aliasMatcher.find()) {
            joinAliases.add(aliasMatcher.group(1));
        }

        // Remove todos os blocos de JOIN
        String withoutJoins = joinBlockPattern.matcher(normalized).replaceAll(" ");

        // Localiza WHERE e corte até próxima cláusula
        int whereIdx = indexOfWordIgnoreCase(withoutJoins, "WHERE");
        // The WHERE is rewritten only when joins supplied aliases; otherwise only spacing is
        // tidied.
        if (whereIdx >= 0 && !joinAliases.isEmpty()) {
            int tailIdx = findFirstKeywordIndexIgnoreCase(
                    withoutJoins,
                    whereIdx,
                    new String[]{"GROUP BY", "ORDER BY", "HAVING"}
            );

            String head = withoutJoins.substring(0, whereIdx);
            // The +5 skips the word WHERE itself. The tail keeps its keyword, e.g. "ORDER BY
            // a.col".
            String whereClause = (tailIdx >= 0) ? withoutJoins.substring(whereIdx + 5, tailIdx) : withoutJoins.substring(whereIdx + 5);
            String tail = (tailIdx >= 0) ? withoutJoins.substring(tailIdx) : "";

            // Remove somente condições de join implícito dentro do WHERE
            String cleanedWhere = removeJoinEqualityConditions(whereClause, joinAliases);

            // Após remoção, limpa conectores soltos e espaços
            cleanedWhere = cleanupBooleanWhere(cleanedWhere);

            // Se sobrou algo útil, reconstrói com WHERE
            String rebuilt = cleanedWhere.trim().isEmpty()
                    ? head + tail
                    : head + " WHERE " + cleanedWhere + tail;

            return cleanupSql(rebuilt);
        } else {
            // Não há WHERE ou não há joins para tratar
            return cleanupSql(withoutJoins);
        }
    }

    /**
     * Remove condições do WHERE que são igualdades entre colunas de aliases de JOIN: ex.: a.id = b.id (join implícito).
     * Preserva predicados com literais, >, <, IN, funções, etc.
     *
     * @param whereClause cláusula WHERE (sem a palavra WHERE, apenas o conteúdo)
     * @param joinAliases aliases detectados em joins
     * @return cláusula WHERE sem predicados de join implícito
     */
    private static String removeJoinEqualityConditions(String whereClause, Set<String> joinAliases) {
        // Tokeniza pelos conectores AND/OR, preservando os conectores
        List<String> tokens = new ArrayList<>();
        // Splits on whole-word AND/OR and keeps the connectors as their own tokens. A BETWEEN x
        // AND y also splits, but its pieces are not column pairs, so they are kept and re-joined.
        Matcher m = Pattern.compile("(?i)\\b(AND|OR)\\b").matcher(whereClause);
        int last = 0;
        while (m.find()) {
            String before = whereClause.substring(last, m.start());
            String op = whereClause.substring(m.start(), m.end());
            tokens.add(before);
            tokens.add(op);
            last = m.end();
        }
        tokens.add(whereClause.substring(last));

        // Regex simples para capturar "ALIASQ.col = ALIASP.col"
        Pattern eqColCol = Pattern.compile(
                "^\\s*\\(?\\s*([a-zA-Z_][a-zA-Z0-9_]*)\\.[a-zA-Z_][a-zA-Z0-9_]*\\s*=\\s*([a-zA-Z_][a-zA-Z0-9_]*)\\.[a-zA-Z_][a-zA-Z0-9_]*\\s*\\)?\\s*$"
        );

        List<String> kept = new ArrayList<>();
        for (String t : tokens) {
            if (t.equalsIgnoreCase("AND") || t.equalsIgnoreCase("OR")) {
                kept.add(t);
                continue;
            }
            String trimmed = t.trim();
            if (trimmed.isEmpty()) {
                continue;
            }

            // Drops a predicate only when it is exactly alias.col = alias.col, with at most one
            // parenthesis on each side, and at least one alias came from a join. a.flag = 1 or a.z
            // > 10 stay.
            Matcher mm = eqColCol.matcher(trimmed);
            if (mm.matches()) {
                String a1 = mm.group(1);
                String a2 = mm.group(2);
                if (joinAliases.contains(a1) || joinAliases.contains(a2)) {
                    // Remover predicados coluna=coluna que envolvem aliases de join
                    continue;
                }
            }
            kept.add(t);
        }

        // Dropped predicates leave connectors side by side. With b joined, tokens a.flag=1, AND,
        // a.id=b.id, AND, a.z>10 give "a.flag=1 AND AND a.z>10", which cleanup turns into
        // "a.flag=1 AND a.z>10".
        String joined = String.join(" ", kept);
        return cleanupBooleanWhere(joined);
    }

    /**
     * Limpa o conteúdo do WHERE removendo conectores órfãos e parênteses vazios.
     */
    private static String cleanupBooleanWhere(String where) {
        String s = where.trim();
        s = s.replaceAll("(?i)^(AND|OR)\\b\\s*", "");
        s = s.replaceAll("(?i)\\s*\\b(AND|OR)$", "");
        // One pass merges connectors in pairs, so a run of four becomes two here and one after the
        // second cleanup made by the caller.
        s = s.replaceAll("(?i)\\b(AND|OR)\\b\\s*\\b(AND|OR)\\b", "$1");
        s = s.replaceAll("\\(\\s*\\)", "");
        // Reduz qualquer sequência de espaços (inclusive quebras de linha) a um espaço
        s = s.replaceAll("\\s+", " ").trim();
        return s;
    }

    /**
     * Armação final: normaliza espaços internos e ajusta espaçamento antes das cláusulas.
     */
    private static String cleanupSql(String sql) {
        String s = sql.replaceAll("[ \\t\\f\\r]+", " "); // não remove \n
        // Leaves exactly one space before each clause keyword.
        s = s.replaceAll("\\s+(?i)(WHERE|GROUP BY|ORDER BY|HAVING)", " $1");
        // Removes a WHERE with nothing after it.
        s = s.replaceAll("(?i)\\bWHERE\\s*$", "");
        return s.trim();
    }

    private static int indexOfWordIgnoreCase(String text, String word) {
        Matcher m = Pattern.compile("(?i)\\b" + Pattern.quote(word) + "\\b").matcher(text);
        // Word boundaries keep a name like "nowhere" from counting as WHERE.
        return m.find() ? m.start() : -1;
    }

    private static int findFirstKeywordIndexIgnoreCase(String text, int fromIndex, String[] keywords) {
        int min = -1;
        for (String kw : keywords) {
            // Searches from the WHERE onward and converts the hit back to an absolute index. The
            // smallest hit wins, and -1 means none.
            int idx = indexOfWordIgnoreCase(text.substring(fromIndex), kw);
            if (idx >= 0) {
                int abs = fromIndex + idx;
                if (min < 0 || abs < min) {
                    min = abs;
                }
            }
        }
        return min;
    }

    // Exemplos rápidos
    public static void main(String[] args) {
        // Mantém filtro simples a.flag = 1; remove join implícito a.id = b.id e outras ligações a join
        String sql = "SELECT a.col, b.col FROM t a "
                + "INNER JOIN t2 b ON a.id=b.id "
                + "LEFT JOIN t3 c ON c.a=a.id "
                + "CROSS JOIN t4 d "
                + "WHERE a.flag=1 AND a.id=b.id AND c.x=a.x AND d.y=a.y AND a.z>10 "
                + "ORDER BY a.col";
        System.out.println(removeJoinsAndWhereAssociations(sql));

        sql = "SELECT A.COL, B.COL FROM T A "
                + "INNER JOIN T2 B ON A.ID=B.ID "
                + "LEFT JOIN T3 C ON C.A=A.ID "
                + "CROSS JOIN T4 D "
                + "WHERE A.FLAG=1 AND A.ID=B.ID AND C.X=A.X AND D.Y=A.Y AND A.Z>10 "
                + "ORDER BY A.COL";
        System.out.println(removeJoinsAndWhereAssociations(sql));

        sql = "select a.col, b.col from t a "
                + "inner join t2 b on a.id=b.id "
                + "left join t3 c on c.a=a.id "
                + "cross join t4 d "
                + "where a.flag=1 and a.id=b.id and c.x=a.x and d.y=a.y and a.z>10 "
                + "order by a.col";
        System.out.println(removeJoinsAndWhereAssociations(sql));
    }
}
