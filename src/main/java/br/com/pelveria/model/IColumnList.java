/*
 * Contract for one data-table column: title, field path, optional subquery, CSS style, field type,
 * position, width, and the sorting, visibility and totalize flags. Mutators return the column so
 * calls can be chained, as ColumnsList does, and subQuery returns the concrete ColumnList.
 */
package br.com.pelveria.model;

import br.com.pelveria.util.type.FieldType;

public interface IColumnList {

    String getTitle();

    IColumnList title(String title);

    String getField();

    IColumnList field(String field);

    String getSubQuery();

    ColumnList subQuery(String subQuery);

    String getStyle();

    IColumnList style(String style);

    FieldType getType();

    IColumnList type(FieldType type);

    int getPosition();

    IColumnList position(int position);

    boolean isOrder();

    IColumnList order();

    IColumnList noOrder();

    Integer getWidth();

    IColumnList width(Integer width);

    boolean isCheckbox();

    boolean isNumber();

    boolean isVisible();

    IColumnList hide();

    IColumnList hide(boolean hide);

    IColumnList visible();

    IColumnList visible(boolean visible);

    IColumnList totalize(boolean totalize);

    boolean isTotalize();

    boolean isDynamicColumn();

}
