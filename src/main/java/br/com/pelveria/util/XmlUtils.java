package br.com.pelveria.util;

import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.util.JpqlUtils;

import java.util.List;
import java.util.Map;

/**
 * Geração de XML das listagens.
 */
public final class XmlUtils {

    private XmlUtils() {
        super();
    }

    /**
     * Root element "list", one element per row named after the entity's alias, and in it one
     * element per column named after the column's field, holding the row's value for that column
     * (rows are keyed by column title, as ReportList.listRecord builds them), escaped.
     */
    public static StringBuilder generate(Class<?> classEntity, List<Map<String, Object>> rows, List<IColumnList> columns) {
        final String element = JpqlUtils.aliasEntity(classEntity);
        final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<list>\n");
        for (Map<String, Object> row : rows) {
            sb.append("  <").append(element).append(">\n");
            for (IColumnList column : columns) {
                final Object value = row.get(column.getTitle());
                sb.append("    <").append(column.getField()).append(">")
                  .append(escape(value == null ? "" : value.toString()))
                  .append("</").append(column.getField()).append(">\n");
            }
            sb.append("  </").append(element).append(">\n");
        }
        return sb.append("</list>\n");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                   .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
