package br.com.pelveria.core.type;

/**
 * Workbook format: XLS is the binary format of Excel 97-2003 and XLSX the Office Open XML format.
 */
public enum ExcelType {
    XLS,
    XLSX
}
