package br.com.pelveria.util;

import br.com.pelveria.core.model.IColumnList;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Geração de CSV das listagens.
 */
public final class CsvUtils {

    private static final String SEPARATOR = ";";

    private CsvUtils() {
        super();
    }

    /**
     * One line of column titles, then one line per row, fields separated by ";". Each row is keyed
     * by column title (ReportList.listRecord); a missing value is empty. A field holding the
     * separator, a quote or a line break goes between quotes, its quotes doubled.
     */
    public static StringBuilder generate(List<Map<String, Object>> rows, List<IColumnList> columns) {
        final StringBuilder sb = new StringBuilder();
        sb.append(columns.stream().map(c -> field(c.getTitle())).collect(Collectors.joining(SEPARATOR))).append("\n");
        for (Map<String, Object> row : rows) {
            sb.append(columns.stream().map(c -> field(row.get(c.getTitle()))).collect(Collectors.joining(SEPARATOR))).append("\n");
        }
        return sb;
    }

    private static String field(Object value) {
        final String text = value == null ? "" : value.toString();
        if (text.contains(SEPARATOR) || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }
}
