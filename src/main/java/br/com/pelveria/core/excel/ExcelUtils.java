package br.com.pelveria.core.excel;

import br.com.pelveria.core.type.ExcelType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads the first sheet of a workbook into maps, and writes annotated beans or maps to a sheet
 * through Excel, taking the column layout from PelveRiaColumnExcel and PelveRiaHeaderExcel.
 */
public class ExcelUtils {

    /**
     * Lê planilha de tipo xls ou xlsx
     *
     * @param file arquivo a ser lido
     * @return Map onde a chave é índice da coluna
     */
    public static Collection<Map<String, Object>> readExcel(File file) throws IOException {
        // The suffix test is case-sensitive and needs no dot, so "DATA.XLS" is rejected. A name
        // ending in "xlsx" never ends in "xls", so the order of the branches does not matter.
        if (file.getName().endsWith("xls")) {
            return ExcelUtils.readXls(FileUtils.readFileToByteArray(file));
        } else if (file.getName().endsWith("xlsx")) {
            return ExcelUtils.readXlsx(FileUtils.readFileToByteArray(file));
        } else {
            throw new FileNotFoundException("Type file NOT XLS or XLSX");
        }
    }

    /**
     * Ler um arquivo excel não formatado no tipo xls
     *
     * @param bytes byte[] do arquivo
     * @return Map{string,object} - {numeroNaColuna: valor}
     */
    public static Collection<Map<String, Object>> readXls(byte[] bytes) throws IOException {
        return ExcelUtils.readExcel(ExcelType.XLS, bytes);
    }

    /**
     * Ler um arquivo excel não formatado no tipo xlsx
     *
     * @param bytes byte[] do arquivo
     * @return Map{string,object} - {numeroNaColuna: valor}
     */
    public static Collection<Map<String, Object>> readXlsx(byte[] bytes) throws IOException {
        return ExcelUtils.readExcel(ExcelType.XLSX, bytes);
    }

    /**
     * Le um arquivo excel formatado com simples conteúdo na planilha.
     *
     * @param tipoExcel ExcelType
     * @param bytes byte[] do arquivo
     * @return Map{string,object} - {numeroNaColuna: valor}
     */
    private static Collection<Map<String, Object>> readExcel(ExcelType tipoExcel, byte[] bytes) throws IOException {
        InputStream ExcelFileToRead = new ByteArrayInputStream(bytes);
        Workbook workbook;
        if (ExcelType.XLSX.equals(tipoExcel)) {
            workbook = new XSSFWorkbook(ExcelFileToRead);
        } else {
            workbook = new HSSFWorkbook(ExcelFileToRead);
        }

        // Only the first sheet is read; any further sheets are ignored.
        Sheet worksheet = workbook.getSheetAt(0);

        List<Map<String, Object>> list = new ArrayList<>();
        // getLastRowNum is the last row index, not a count, hence the <=.
        for (int i = 0; i <= worksheet.getLastRowNum(); i++) {
            Row row = worksheet.getRow(i);
            // Keys are the column index as a decimal string, so the third cell is stored under
            // "2".
            Map<String, Object> mapRow = new HashMap<>();

            // Missing or blank rows are skipped without being added to the list, so a position in
            // the result may not match the row number in the sheet.
            if (row == null || isAllColumnsNullOrEmpty(row)) {
                mapRow.put("" + i, null);
                continue;
            }

            // getLastCellNum is one past the last cell index and negative when the row has no
            // cells, in which case this loop does not run.
            for (int j = 0; j < row.getLastCellNum(); j++) {
                Cell cell = row.getCell(j);
                if (cell == null) {
                    mapRow.put("" + j, null);
                } else if (cell.getCellType() == CellType.STRING) {
                    mapRow.put("" + j, cell.getStringCellValue());
                } else if (cell.getCellType() == CellType.BLANK) {
                    mapRow.put("" + j, null);
                } else if (cell.getCellType() == CellType.FORMULA) {
                    // Formula cells yield their computed result, read by the type of that result.
                    CellType resultType = cell.getCachedFormulaResultType();
                    if (resultType == CellType.STRING) {
                        mapRow.put("" + j, cell.getStringCellValue());
                    } else if (resultType == CellType.BOOLEAN) {
                        mapRow.put("" + j, cell.getBooleanCellValue());
                    } else if (resultType == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
                        mapRow.put("" + j, cell.getDateCellValue());
                    } else if (resultType == CellType.NUMERIC) {
                        mapRow.put("" + j, cell.getNumericCellValue());
                    } else {
                        mapRow.put("" + j, null);
                    }
                } else if (cell.getCellType() == CellType.BOOLEAN) {
                    mapRow.put("" + j, cell.getBooleanCellValue());
                } else if (cell.getCellType() == CellType.NUMERIC) {
                    // Numeric cells come back as Date when date-formatted and as Double otherwise.
                    // Cell types not listed here add no key at all.
                    if (DateUtil.isCellDateFormatted(cell)) {
                        mapRow.put("" + j, cell.getDateCellValue());
                    } else {
                        mapRow.put("" + j, cell.getNumericCellValue());
                    }
                }
            }
            list.add(mapRow);
        }
        workbook.close();
        return list;
    }

    /**
     * Returns true when every cell up to getLastCellNum is null, blank or an empty string.
     */
    private static boolean isAllColumnsNullOrEmpty(Row row) {
        for (int i = 0; i < row.getLastCellNum(); i++) {
            Cell cell = row.getCell(i);
            // só células de texto podem ser lidas como string; as demais não vazias contam como conteúdo
            if (cell != null && cell.getCellType() != CellType.BLANK
                    && (cell.getCellType() != CellType.STRING || !cell.getStringCellValue().isEmpty())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gerar arquivo Excel formatado
     *
     * @param namePlain     nome da planilha
     * @param title         título da planilha
     * @param listData     lista com os dados
     * @param outputStream para o arquivo
     * @throws IOException para erro de IO
     */
    public static void generate(String namePlain, String title, Collection<?> listData, OutputStream outputStream) throws IOException {
        generate(namePlain, title, null, listData, outputStream);
    }

    /**
     * Gerar arquivo Excel formatado
     *
     * @param namePlain          nome da planilha
     * @param title              título da planilha
     * @param parameterHeader    objeto cabeçalho
     * @param listData          lista com os dados
     * @param outputStream       para o arquivo
     * @throws IOException para erro de IO
     */
    public static void generate(String namePlain, String title, Object parameterHeader, Collection<?> listData, OutputStream outputStream) throws IOException {

        // An empty collection writes nothing to outputStream, not even the title.
        if (listData.isEmpty()) {
            return;
        }

        // Output order is the optional title row, then the header block from parameterHeader, then
        // the column titles, then one row per element.
        Excel excel = Excel.builder().createSheet(namePlain);

        if(title!=null && !title.isBlank()){
            excel.addValueCell(title).addLine();
        }

        if(parameterHeader!=null){
            createLineHeader(excel, parameterHeader);
        }

        createLineColumnHeader(excel, listData);
        createLineColumnDetail(excel, listData);

        excel.build(outputStream);
    }

    public static void createLineHeader(Excel excel, Object parameterHeader) {
        // Both lists are sorted by line and then column, so index i pairs each annotation with the
        // field that carries it. The two sorts must stay the same.
        List<?> collectionHeader = (List<?>) dataHeader(BandLocationType.HEADER, parameterHeader);
        List<?> collectionData = (List<?>) dataHeader(BandLocationType.DATA, parameterHeader);

        // Fields with line 0 go on the current row, and each change of line() starts exactly one
        // new row whatever the gap. For example, lines 0, 0, 1 give a row of two title/value pairs
        // and then a row with one pair.
        int line = 0;
        for (int i = 0; i < collectionHeader.size(); i++) {
            PelveRiaHeaderExcel column = (PelveRiaHeaderExcel) collectionHeader.get(i);
            Field field = (Field) collectionData.get(i);

            if (line != column.line()) {
                excel = excel.addLine();
                line = column.line();
            }

            // An empty title adds only the value cell, so the cells after it shift one column
            // left.
            if (column.title() != null && !column.title().isEmpty()) {
                String title = BundleUtils.exists(column.title()) ? BundleUtils.messageBundle(column.title()) : column.title();
                excel = excel.addValueCell(title);
            }
            Object conteudo = ReflectionUtils.getValueByField(parameterHeader, field);
            excel = excel.addValueCell(conteudo);
        }
        // Ends the header block so that the column titles start on a fresh row.
        excel.addLine();
    }

    private static void createLineColumnHeader(Excel excel, Collection<?> listData) {
        // Titles come from one element only, so every element is expected to have the same class,
        // or the same map keys in the same iteration order.
        Object data = listData.stream().findAny().orElse(null);
        if (data == null) {
            return;
        }

        Collection<?> collection = dataCollection(BandLocationType.HEADER, data);
        configHeader(excel, collection);
    }

    public static void configHeader(Excel excel, Collection<?> collection) {
        for (Object column : collection) {
            // Map elements are titled by their keys. Other elements use the PelveRiaColumnExcel
            // title, which is looked up as a bundle key first.
            if (Map.Entry.class.isAssignableFrom(column.getClass())) {
                excel = excel.addValueCell(((Map.Entry<?, ?>) column).getKey());
            } else {
                String title = ((PelveRiaColumnExcel) column).title();
                title = BundleUtils.exists(title) ? BundleUtils.messageBundle(title) : title;
                excel = excel.addValueCell(title);
            }
        }
    }

    private static void createLineColumnDetail(Excel excel, Collection<?> listData) {
        for (Object line : listData) {
            // A row is added before each element, so the first element lands below the column
            // titles.
            excel = excel.addLine();
            Collection<?> collection = dataCollection(BandLocationType.DATA, line);
            excel = addValueColumn(excel, line, collection);
        }
    }

    public static Excel addValueColumn(Excel excel, Object line, Collection<?> collection) {
        for (Object column : collection) {
            // This must follow the same rule and order as configHeader so that each value lines up
            // under its title.
            if (Map.Entry.class.isAssignableFrom(column.getClass())) {
                excel = excel.addValueCell(((Map.Entry<?, ?>) column).getValue());
            } else {
                Object conteudo = ReflectionUtils.getValueByField(line, (Field) column);
                excel = excel.addValueCell(conteudo);
            }
        }
        return excel;
    }

    public static Collection<?> dataHeader(BandLocationType bandLocation, Object data) {
        Stream<?> stream = getAllFields(data.getClass()).stream()
                .filter(field -> field.isAnnotationPresent(PelveRiaHeaderExcel.class));

        // HEADER returns the annotations and DATA returns the fields, both sorted by line and then
        // column. The sort is stable, so ties keep the getAllFields order.
        if(bandLocation == BandLocationType.HEADER){
            stream = stream.map(field -> ((Field)field).getAnnotation(PelveRiaHeaderExcel.class))
                    .sorted(Comparator.comparingInt(PelveRiaHeaderExcel::line)
                            .thenComparingInt(PelveRiaHeaderExcel::column));
        }else{
            stream = stream.sorted((field1, field2) -> {
                PelveRiaHeaderExcel column1 = ((Field)field1).getAnnotation(PelveRiaHeaderExcel.class);
                PelveRiaHeaderExcel column2 = ((Field)field2).getAnnotation(PelveRiaHeaderExcel.class);

                int compare = Integer.compare(column1.line(), column2.line());
                if (compare == 0) {
                    compare = Integer.compare(column1.column(), column2.column());
                }
                return compare;
            });
        }

        return stream.collect(Collectors.toList());
    }

    private static Collection<?> dataCollection(BandLocationType bandLocation, Object data) {
        Collection<?> collection;
        if (Map.class.isAssignableFrom(data.getClass())) {
            collection = new ArrayList<>(((Map<String, Object>) data).entrySet());
        } else {
            collection = getObjects(bandLocation, data);
        }
        return collection;
    }

    public static Collection<?> getObjects(BandLocationType bandLocation, Object data) {
        Stream<?> stream = getAllFields(data.getClass()).stream()
                .filter(field -> field.isAnnotationPresent(PelveRiaColumnExcel.class));

        // HEADER returns PelveRiaColumnExcel annotations and DATA returns the fields, both sorted by
        // order so that the title list and the value list line up.
        if(bandLocation == BandLocationType.HEADER){
            stream = stream.map(field -> ((Field)field).getAnnotation(PelveRiaColumnExcel.class))
                    .sorted(Comparator.comparingInt(PelveRiaColumnExcel::order));
        }else{
            stream =stream.sorted((field1, field2) -> {
                PelveRiaColumnExcel column1 = ((Field)field1).getAnnotation(PelveRiaColumnExcel.class);
                PelveRiaColumnExcel column2 = ((Field)field2).getAnnotation(PelveRiaColumnExcel.class);
                return Integer.compare(column1.order(), column2.order());
            });
        }

        return stream.collect(Collectors.toList());
    }

    /**
     * Collects the declared fields, private ones included, of the class and then of each
     * superclass up to Object, so subclass fields come first.
     */
    private static List<Field> getAllFields(Class<?> aClass) {
        List<Field> lista = new ArrayList<>();
        lista.addAll(Arrays.asList(aClass.getDeclaredFields()));

        if (aClass.getSuperclass() != null) {
            lista.addAll(getAllFields(aClass.getSuperclass()));
        }
        return lista;
    }
}
