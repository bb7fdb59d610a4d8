package br.com.pelveria.core.excel;

import br.com.pelveria.util.DateUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes an xlsx workbook row by row: createSheet starts a sheet with an empty first row,
 * addValueCell appends a cell to the last row and addLine starts a new row.
 */
public final class Excel {

    private final XSSFWorkbook workbook = new XSSFWorkbook();
    private XSSFSheet sheet;

    private Excel() {
    }

    public static Excel builder() {
        return new Excel();
    }

    public Excel createSheet(String name) {
        sheet = workbook.createSheet(name);
        sheet.createRow(0);
        return this;
    }

    public Excel addLine() {
        sheet.createRow(sheet.getLastRowNum() + 1);
        return this;
    }

    /**
     * Dates and months are written as text (dd/MM/yyyy, dd/MM/yyyy HH:mm, MM/yyyy), numbers as
     * numeric cells, null as an empty text and anything else as its toString.
     */
    public Excel addValueCell(Object value) {
        XSSFRow row = sheet.getRow(sheet.getLastRowNum());
        XSSFCell cell = row.createCell(Math.max(row.getLastCellNum(), 0));
        if (value == null) {
            cell.setCellValue("");
        } else if (value instanceof Date) {
            cell.setCellValue(DateUtils.formatddMMyyyy((Date) value));
        } else if (value instanceof YearMonth) {
            cell.setCellValue(((YearMonth) value).format(DateTimeFormatter.ofPattern("MM/yyyy")));
        } else if (value instanceof LocalDate) {
            cell.setCellValue(DateUtils.formatddMMyyyy((LocalDate) value));
        } else if (value instanceof LocalDateTime) {
            cell.setCellValue(DateUtils.formatddMMyyyyHHmm((LocalDateTime) value));
        } else if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            cell.setCellValue((Boolean) value);
        } else {
            cell.setCellValue(value.toString());
        }
        return this;
    }

    /**
     * Writes the workbook to the stream, which stays open, and closes the workbook.
     */
    public void build(OutputStream outputStream) throws IOException {
        try (workbook) {
            workbook.write(outputStream);
        }
    }
}
