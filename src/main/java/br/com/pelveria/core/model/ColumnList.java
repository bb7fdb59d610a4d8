/*
 * Holds the display settings of one data-table column: title, bound field path, optional
 * sub-query, CSS style, position, width, type, and the order, visible and totalize flags. Each
 * setter changes this instance and returns it, so settings can be chained. The constructor sets
 * only title, field and type. The rest keep Java defaults until set: unordered, hidden, not
 * totalized, position 0 and null width. isCheckbox, isNumber and isDynamicColumn are derived from
 * type and field.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.type.FieldType;

public class ColumnList implements IColumnList {

	private String title;
	private String field;
	private String subQuery;
	private String style;
	private int position;
	private boolean order;
	private Integer width;
	private FieldType type;
	private boolean visible;
	private boolean totalize;

	public ColumnList(String title, String field, FieldType type) {
		super();
		this.title = title;
		this.field = field;
		this.type = type;
	}

	@Override	
	public String getTitle() {
		return title;
	}

	@Override
	public ColumnList title(String title) {
		this.title = title;
		return this;
	}

	@Override	
	public String getField() {
		return field;
	}

	@Override
	public ColumnList field(String field) {
		this.field = field;
		return this;
	}

	@Override	
	public String getSubQuery() {
		return subQuery;
	}

	@Override
	public ColumnList subQuery(String subQuery) {
		this.subQuery = subQuery;
		return this;
	}

	@Override	
	public String getStyle() {
		return style;
	}

	@Override
	public ColumnList style(String style) {
		this.style = style;
		return this;
	}

	@Override	
	public FieldType getType() {
		return type;
	}

	@Override
	public ColumnList type(FieldType type) {
		this.type = type;
		return this;
	}

	@Override	
	public int getPosition() {
		return position;
	}

	@Override
	public ColumnList position(int position) {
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

	@Override	
	public boolean isCheckbox() {
		return this.type == FieldType.BOOLEAN;
	}
	
	@Override
	public boolean isNumber() {
		// Delegates to the type, so type must not be null when this is called, or a
		// NullPointerException follows.
		return this.type.isNumber();
	}

	@Override
	public Integer getWidth() {
		return width;
	}

	@Override
	public ColumnList width(Integer width) {
		this.width = width;
		return this;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public IColumnList hide() {
		this.visible = false;
		return this;
	}

	@Override
	public IColumnList hide(boolean hide) {
		// The flag is inverted: hide(true) makes the column invisible, and hide(false) makes it
		// visible.
		this.visible = !hide;
		return this;
	}

	@Override
	public IColumnList visible() {
		this.visible = true;
		return this;
	}

	@Override
	public IColumnList visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	@Override
	public IColumnList totalize(boolean totalize) {
		this.totalize = totalize;
		return this;
	}

	@Override
	public boolean isTotalize() {
		return totalize;
	}
	
	@Override
	public boolean isDynamicColumn() {
		// ColumnsList names dynamic columns "dynamicColumn." plus the column name, so this prefix
		// test picks them out. The field must not be null.
		return field.startsWith("dynamicColumn");
	}
}
