package br.com.pelveria.form;

/**
 * Holds the row, column, data-table visibility flag and width of one xhtml entry. FieldForm fills
 * these from a PelveRiaGenerateCrud.Xhtml annotation, and the setters can change them afterwards.
 */
public class XhtmlFieldForm {

	private int rowDataXhtml;
	private int columnDataXhtml;
	private boolean showDataTableList;
	private int width;

	public XhtmlFieldForm(final int rowDataXhtml, final int columnDataXhtml, final boolean showDataTableList, final int width) {
		this.rowDataXhtml = rowDataXhtml;
		this.columnDataXhtml = columnDataXhtml;
		this.showDataTableList = showDataTableList;
		this.width = width;
	}

	public int getRowDataXhtml() {
		return rowDataXhtml;
	}

	public void setRowDataXhtml(int rowDataXhtml) {
		this.rowDataXhtml = rowDataXhtml;
	}

	public int getColumnDataXhtml() {
		return columnDataXhtml;
	}

	public void setColumnDataXhtml(int columnDataXhtml) {
		this.columnDataXhtml = columnDataXhtml;
	}

	public boolean isShowDataTableList() {
		return showDataTableList;
	}

	public void setShowDataTableList(boolean showDataTableList) {
		this.showDataTableList = showDataTableList;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
