/*
 * Converts between Excel workbooks and plain Java data using Apache POI. read turns the first
 * sheet of an .xls or .xlsx byte array into one map per row, keyed by the column index as a
 * string. generate writes a new .xlsx sheet in a fixed order: an optional title row, optional
 * label/value header rows taken from PelveRiaHeaderExcel fields of a parameter object, a column
 * title row, then one row per item. Columns come from map entries or from PelveRiaColumnExcel
 * fields found by reflection. Every write appends to the sheet's current last row, so the helpers
 * must run in that order.
 */
package br.com.pelveria.util;

import br.com.pelveria.util.annotation.PelveRiaColumnExcel;
import br.com.pelveria.util.annotation.PelveRiaHeaderExcel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtils_old {

  public static Collection<Map<String, Object>> read(String nomeArquivo, byte[] file) throws IOException {
    InputStream inputStream = new ByteArrayInputStream(file);

    // le somente primeira planilha
    Workbook workbook = null;
    // The file name suffix alone chooses the format: names ending in xlsx open as XSSF, names
    // ending in xls as HSSF.
    if (nomeArquivo.endsWith("xlsx")) {
      workbook = new XSSFWorkbook(inputStream);
    } else if (nomeArquivo.endsWith("xls")) {
      workbook = new HSSFWorkbook(inputStream);
    }
    Sheet worksheet = workbook.getSheetAt(0);

    List<Map<String, Object>> list = new ArrayList<>();

    try {
    for (int i = 0; i <= worksheet.getLastRowNum(); i++) {
      Row row = worksheet.getRow(i);
      Map<String, Object> mapRow = new HashMap<>();
      // A missing row still adds an empty map, so list index i always matches sheet row i.
      if (row == null) {
        list.add(mapRow);
        continue;
      }
      // getLastCellNum is one past the last cell, or -1 for a row with no cells, in which case the
      // loop is skipped. Cells of a type not handled below, such as errors, get no key.
      for (int j = 0; j < row.getLastCellNum(); j++) {
        Cell cell = row.getCell(j);
        if (cell == null) {
          mapRow.put("" + j, null);
        } else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
          mapRow.put("" + j, cell.getStringCellValue());
        } else if (cell.getCellType() == Cell.CELL_TYPE_BLANK) {
          mapRow.put("" + j, null);
        } else if (cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
          // Formulas are not evaluated here. The value cached in the file is read, and numeric
          // results with a date format become Date objects.
          int resultType = cell.getCachedFormulaResultType();
          if (resultType == Cell.CELL_TYPE_STRING) {
            mapRow.put("" + j, cell.getStringCellValue());
          } else if (resultType == Cell.CELL_TYPE_BOOLEAN) {
            mapRow.put("" + j, cell.getBooleanCellValue());
          } else if (resultType == Cell.CELL_TYPE_NUMERIC && HSSFDateUtil.isCellDateFormatted(cell)) {
            mapRow.put("" + j, cell.getDateCellValue());
          } else if (resultType == Cell.CELL_TYPE_NUMERIC) {
            mapRow.put("" + j, cell.getNumericCellValue());
          } else {
            mapRow.put("" + j, null);
          }
        } else if (cell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
          mapRow.put("" + j, cell.getBooleanCellValue());
        } else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
          if (HSSFDateUtil.isCellDateFormatted(cell)) {
            mapRow.put("" + j, cell.getDateCellValue());
          } else {
            mapRow.put("" + j, cell.getNumericCellValue());
          }
        }
      }
      list.add(mapRow);
    }
    } finally {
      // The workbook is closed even if reading a cell throws; the byte-array stream needs no
      // closing.
      workbook.close();
    }

    return list;
  }

  /**
   * Same as generate, with no parameter header object.
   */
  public static void generatXSSFCelle(String namePlain, String title, Collection<?> listData, OutputStream outputStream) {
    generate(namePlain, title, null, listData, outputStream);
  }

  public static void generate(String namePlain, String title, Object parameterHeader, Collection<?> listData, OutputStream outputStream) {

    try {
      // An empty list returns before any workbook is built, so nothing at all is written to
      // outputStream.
      if (listData.isEmpty()) {
        return;
      }

      try (XSSFWorkbook wb = createWorkbook()) {
      XSSFSheet sheet = createSheet(wb, namePlain);

      createLineHeader(title, sheet, parameterHeader);

      createLineColumnHeader(title, listData, sheet);

      createLineColumnDetail(listData, sheet);

      saveWorkbook(wb, outputStream);
      }
    } catch (IOException ex) {
      // IOExceptions from writing or closing are logged through LogUtils and not passed on to the
      // caller.
      LogUtils.generate(ex);
    }

  }

  private static XSSFWorkbook createWorkbook() {
    return new XSSFWorkbook();
  }

  private static XSSFSheet createSheet(XSSFWorkbook wb, String namePlain) {
    return wb.createSheet(namePlain);
  }

  /**
   * Rows are only created at or after the last row, and addValueCell always writes to the last
   * row, so each createRow call decides where the next values land.
   */
  private static void createLineHeader(String titleHeader, XSSFSheet sheet, Object parameterHeader) {
    // Header Title
    if (titleHeader == null) {
      sheet.createRow(sheet.getLastRowNum());
    } else {
      // With a title, row 0 holds the title and an empty row follows it.
      sheet.createRow(0);
      addValueCell(sheet, titleHeader);
      sheet.createRow(sheet.getLastRowNum() + 1);
    }

    // Header Parameter
    if (parameterHeader != null) {
      // Both lists are sorted by line and then column over the same fields, so annotation i
      // matches field i.
      List<? extends Object> collectionHeader = (List<?>) dataHeader(BandLocation.HEADER, parameterHeader);
      List<? extends Object> collectionData = (List<?>) dataHeader(BandLocation.DATA, parameterHeader);

      int line = 0;
      for (int i = 0; i < collectionHeader.size(); i++) {
        PelveRiaHeaderExcel column = (PelveRiaHeaderExcel) collectionHeader.get(i);
        Field field = (Field) collectionData.get(i);

        if (line != column.line()) {
          sheet.createRow(sheet.getLastRowNum() + 1);
          line = column.line();
        }

        // Each header field gives an optional title cell followed by its value cell, so a row
        // reads label, value, label, value.
        if ((column.title() != null) && !column.title().isEmpty()) {
          addValueCell(sheet, column.title());
        }

        Object conteudo = ReflectionUtils.getValueByField(parameterHeader, field);
        addValueCell(sheet, conteudo);
      } // end for

      // line empty
      sheet.createRow(sheet.getLastRowNum() + 1);
    }
  }

  private static void createLineColumnHeader(String titleHeader, Collection<?> listData, XSSFSheet sheet) {
    // line Header Columns
    sheet.createRow(sheet.getLastRowNum() + 1);

    //findAny pega um qualquer que pode ser aleatorio!
    Object data = listData.stream().findAny().orElse(null);
    // Titles come from one sampled element: the keys if it is a Map, otherwise its
    // PelveRiaColumnExcel titles sorted by order.
    Collection<?> collection = dataCollection(BandLocation.HEADER, data);

    collection.forEach(column -> {
      if (Map.Entry.class.isAssignableFrom(column.getClass())) {
        addValueCell(sheet, ((Map.Entry<?, ?>) column).getKey());
      } else {
        String title = ((PelveRiaColumnExcel) column).title();
        addValueCell(sheet, title);
      }
    });
  }

  private static void createLineColumnDetail(Collection<?> listData, XSSFSheet sheet) {
    // Data List
    listData.forEach(itemLinha -> {
      // Each item gets its own row. Map items write their values in entry order; other items write
      // the values of their annotated fields.
      sheet.createRow(sheet.getLastRowNum() + 1);
      Collection<?> collection = dataCollection(BandLocation.DATA, itemLinha);

      collection.forEach(column -> {
        if (Map.Entry.class.isAssignableFrom(column.getClass())) {
          addValueCell(sheet, ((Map.Entry<?, ?>) column).getValue());
        } else {
          Object conteudo = ReflectionUtils.getValueByField(itemLinha, (Field) column);
          addValueCell(sheet, conteudo);
        }
      });
    });
  }

  private static void saveWorkbook(XSSFWorkbook wb, OutputStream outputStream) throws IOException {
    wb.write(outputStream);
  }

  private static void addValueCell(XSSFSheet sheet, Object value) {
    // getLastCellNum is -1 on a row with no cells, which is clamped to 0. A row holding cells 0 to
    // 2 returns 3, so the new cell goes at index 3.
    short lastCell = sheet.getRow(sheet.getLastRowNum()).getLastCellNum();
    lastCell = lastCell < 0 ? 0 : lastCell;


    XSSFCell cell = sheet.getRow(sheet.getLastRowNum()).createCell(lastCell);

    if (value == null) {
      cell.setCellValue("");
    } else if (value.getClass().isAssignableFrom(String.class)) {
      cell.setCellValue("" + value);
    } else if (value instanceof Date) {
      cell.setCellValue(new SimpleDateFormat("dd/MM/yyyy").format((Date) value));
    } else if (value.getClass().isAssignableFrom(YearMonth.class)) {
      cell.setCellValue(((YearMonth) value).format(DateTimeFormatter.ofPattern("MM/yyyy")));
    } else if (value.getClass().isAssignableFrom(LocalDate.class)) {
      cell.setCellValue(DateUtils.formatddMMyyyy((LocalDate) value));
    } else if (value.getClass().isAssignableFrom(LocalDateTime.class)) {
      cell.setCellValue(DateUtils.formatddMMyyyyHHmm((LocalDateTime) value));
    } else if (value.getClass().isAssignableFrom(Double.class)) {
      cell.setCellValue((double) value);
    } else if (value.getClass().isAssignableFrom(BigDecimal.class)) {
      cell.setCellValue(((BigDecimal) value).doubleValue());
    } else if (value instanceof Number) {
      cell.setCellValue(((Number) value).doubleValue());
    } else if (value instanceof Boolean) {
      cell.setCellValue((Boolean) value);
    }
  }

  /**
   * Returns PelveRiaHeaderExcel annotations for HEADER and the annotated Field objects for DATA,
   * in the same line-then-column order. The stream sort is stable, so ties keep the order in which
   * fields were collected.
   */
  private static Collection<?> dataHeader(BandLocation bandLocation, Object data) {

    Stream<?> stream = getAllFields(data.getClass()).stream()
        .filter(field -> field.isAnnotationPresent(PelveRiaHeaderExcel.class));

    if (bandLocation == BandLocation.HEADER) {
      stream = stream.map(field -> ((Field) field).getAnnotation(PelveRiaHeaderExcel.class))
          .sorted(Comparator.comparingInt(PelveRiaHeaderExcel::line)
              .thenComparingInt(PelveRiaHeaderExcel::column));
    } else {
      stream = stream.sorted((field1, field2) -> {
        PelveRiaHeaderExcel column1 = ((Field) field1).getAnnotation(PelveRiaHeaderExcel.class);
        PelveRiaHeaderExcel column2 = ((Field) field2).getAnnotation(PelveRiaHeaderExcel.class);
        int compare = Integer.compare(column1.line(), column2.line());
        if (compare == 0) {
          compare = Integer.compare(column1.column(), column2.column());
        }
        return compare;
      });
    }

    Collection<?> collection = stream.collect(Collectors.toList());
    return collection;
  }

  private static Collection<?> dataCollection(BandLocation bandLocation, Object data) {
    Collection<?> collection;

    // A Map contributes its entries for both bands, so the header uses the keys and the detail
    // uses the values of the same entry list.
    if (Map.class.isAssignableFrom(data.getClass())) {
      //se o object for um map varre a collection de entrySet do map
      collection = ((Map<?, ?>) data).entrySet().stream().collect(Collectors.toList());
    } else {
      Stream<?> stream = getAllFields(data.getClass()).stream().
          filter(field -> field.isAnnotationPresent(PelveRiaColumnExcel.class));

      // For non-map data, HEADER yields PelveRiaColumnExcel annotations and DATA yields fields. Both
      // are sorted by order(), keeping titles aligned with values.
      if (bandLocation == BandLocation.HEADER) {
        stream = stream.map(field -> ((Field) field).getAnnotation(PelveRiaColumnExcel.class)).
            sorted(Comparator.comparingInt(PelveRiaColumnExcel::order));
      } else {
        stream = stream.sorted((field1, field2) -> {
          PelveRiaColumnExcel column1 = ((Field) field1).getAnnotation(PelveRiaColumnExcel.class);
          PelveRiaColumnExcel column2 = ((Field) field2).getAnnotation(PelveRiaColumnExcel.class);
          return Integer.compare(column1.order(), column2.order());
        });
      }

      collection = stream.collect(Collectors.toList());
    }

    return collection;
  }

  /**
   * Collects the declared fields of the class, then those of each superclass. The recursion ends
   * when getSuperclass returns null.
   */
  private static List<Field> getAllFields(Class<?> aClass) {
    List<Field> lista = new ArrayList<>();
    lista.addAll(Arrays.asList(aClass.getDeclaredFields()));
    if (aClass.getSuperclass() != null) {
      lista.addAll(getAllFields(aClass.getSuperclass()));
    }
    return lista;
  }

  /**
   * Chooses whether the field helpers return annotations, for titles, or fields, for values.
   */
  private enum BandLocation {
    HEADER, DATA
  }

}
