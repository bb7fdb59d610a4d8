/*
 * Holds the settings of one data table column: title, field path, an optional subquery, CSS style,
 * position, width, type, and the order, visible and totalize flags. The constructor sets only
 * title, field and type. Every other setting is changed through fluent methods that return the
 * same instance, so calls can be chained, as ColumnsList does when it turns annotations into
 * columns.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.util.type.FieldType;

public class ColumnList implements IColumnList {

  private String title;
  private String field;
  private String subQuery;
  private String style;
  /**
   * Stays 0 until position(int) is called.
   */
  private int position;
  /**
   * Whether the column can be sorted; false until order() is called.
   */
  private boolean order;
  private Integer width;
  private FieldType type;
  /**
   * False for a new column, so a column is hidden until visible() is called.
   */
  private boolean visible;
  private boolean totalize;

  public ColumnList(final String title, final String field, final FieldType type) {
    this.title = title;
    this.field = field;
    this.type = type;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public ColumnList title(final String title) {
    this.title = title;
    return this;
  }

  @Override
  public String getField() {
    return field;
  }

  @Override
  public ColumnList field(final String field) {
    this.field = field;
    return this;
  }

  @Override
  public String getSubQuery() {
    return subQuery;
  }

  @Override
  public ColumnList subQuery(final String subQuery) {
    this.subQuery = subQuery;
    return this;
  }

  @Override
  public String getStyle() {
    return style;
  }

  @Override
  public ColumnList style(final String style) {
    this.style = style;
    return this;
  }

  @Override
  public FieldType getType() {
    return type;
  }

  @Override
  public ColumnList type(final FieldType type) {
    this.type = type;
    return this;
  }

  @Override
  public int getPosition() {
    return position;
  }

  @Override
  public ColumnList position(final int position) {
    this.position = position;
    return this;
  }

  @Override
  public boolean isOrder() {
    return order;
  }

  @Override
  public ColumnList order() {
    this.order = true;
    return this;
  }

  @Override
  public ColumnList noOrder() {
    this.order = false;
    return this;
  }

  /**
   * Derived from the type rather than stored, so a column renders as a checkbox exactly when its
   * type is BOOLEAN.
   */
  @Override
  public boolean isCheckbox() {
    return this.type == FieldType.BOOLEAN;
  }

  /**
   * Delegates to FieldType, so the answer follows whatever type was last set by the constructor or
   * by type(FieldType).
   */
  @Override
  public boolean isNumber() {
    return this.type.isNumber();
  }

  @Override
  public Integer getWidth() {
    return width;
  }

  @Override
  public ColumnList width(final Integer width) {
    this.width = width;
    return this;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  /**
   * Returns IColumnList rather than ColumnList, unlike the earlier fluent setters, so a chain
   * continued after hide, visible or totalize sees only interface methods.
   */
  @Override
  public IColumnList hide() {
    this.visible = false;
    return this;
  }

  @Override
  public IColumnList visible() {
    this.visible = true;
    return this;
  }

  @Override
  public IColumnList totalize(final boolean totalizar) {
    this.totalize = totalizar;
    return this;
  }

  @Override
  public boolean isTotalize() {
    return this.totalize;
  }

}
