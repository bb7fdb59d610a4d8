/*
 * Checks that ExcelUtils.generate writes a title row, the header fields of a filter object, the
 * column titles and the bean or map rows to a workbook, and that readExcel reads each non-blank
 * row back as a map keyed by the column index as a string. Weld starts with GlobalInformation and
 * the tenant and user producers so the code under test can look its beans up. A workbook built
 * directly with POI checks the cell types readExcel returns. A file whose suffix is not an Excel
 * one is refused.
 */
package br.com.pelveria.core.excel;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.UserInformationProduces;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Annotated beans to xlsx with titles from the bundle, read back through readExcel, and an
 * xls with typed cells read back.
 */
@EnableWeld
class ExcelUtilsTest {

    /**
     * The container holds only these three classes, so nothing here reaches a database.
     */
    @WeldSetup
    WeldInitiator weld = WeldInitiator.of(GlobalInformation.class, MultiTenantProduces.class,
            UserInformationProduces.class);

    /**
     * Columns follow `order`, not declaration order: balance is declared first but has order 3, so
     * the titles row reads Nome, Cliente desde, Saldo. The title "label.name" is a bundle key,
     * which is why it comes back as Nome.
     */
    static class Customer {
        @PelveRiaColumnExcel(title = "Saldo", order = 3)
        BigDecimal balance;
        @PelveRiaColumnExcel(title = "label.name", order = 1)
        String name;
        @PelveRiaColumnExcel(title = "Cliente desde", order = 2)
        LocalDate since;

        Customer(String name, LocalDate since, String balance) {
            this.name = name;
            this.since = since;
            // The balance is parsed from text so "10.5" is exact; the cell holds a number, and it
            // is read back as the Double 10.5.
            this.balance = new BigDecimal(balance);
        }
    }

    static class Filter {
        @PelveRiaHeaderExcel(title = "Cidade", line = 0, column = 1)
        String city = "Recife";
        @PelveRiaHeaderExcel(title = "label.code", line = 0, column = 0)
        Integer code = 12;
        @PelveRiaHeaderExcel(line = 1, column = 0)
        String note = "ativos";
    }

    /**
     * The try block closes the file before readExcel opens it. Copying into an ArrayList makes the
     * rows indexable whatever collection readExcel returns.
     */
    static List<Map<String, Object>> generateAndRead(Path dir, Object header, List<?> data) throws Exception {
        File file = dir.resolve("clientes.xlsx").toFile();
        try (OutputStream out = new FileOutputStream(file)) {
            ExcelUtils.generate("Clientes", "Lista de clientes", header, data, out);
        }
        return new ArrayList<>(ExcelUtils.readExcel(file));
    }

    @Test
    void beansToXlsxWithBundleTitles(@TempDir Path dir) throws Exception {
        List<Map<String, Object>> rows = generateAndRead(dir, new Filter(), List.of(
                new Customer("Ana", LocalDate.of(2020, 5, 1), "10.5"),
                new Customer("Bruno", LocalDate.of(2021, 6, 2), "-3")));

        // The sheet name "Clientes" appears in no row. Row 0 is the title, rows 1 and 2 are the
        // header lines, row 3 is the column titles and data starts at row 4.
        assertEquals(Map.of("0", "Lista de clientes"), rows.get(0));
        // The Integer 12 comes back as 12.0 because numeric cells are read as Double.
        assertEquals(Map.of("0", "C\u00f3digo", "1", 12.0, "2", "Cidade", "3", "Recife"), rows.get(1));
        assertEquals(Map.of("0", "ativos"), rows.get(2));
        assertEquals(Map.of("0", "Nome", "1", "Cliente desde", "2", "Saldo"), rows.get(3));
        // The LocalDate is written as dd/MM/yyyy text and comes back as a String, while the
        // BigDecimal comes back as a Double.
        assertEquals(Map.of("0", "Ana", "1", "01/05/2020", "2", 10.5), rows.get(4));
        assertEquals(Map.of("0", "Bruno", "1", "02/06/2021", "2", -3.0), rows.get(5));
        // Six rows exactly: nothing is written after the last bean.
        assertEquals(6, rows.size());
    }

    @Test
    void mapsUseTheirKeysAsTitlesAndEmptyListWritesNothing(@TempDir Path dir) throws Exception {
        // LinkedHashMap keeps insertion order, so Ativo becomes column 0 and Vazio column 1.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Ativo", true);
        row.put("Vazio", null);
        // With a null header, row 0 still holds the title and row 1 holds the map keys as titles.
        List<Map<String, Object>> rows = generateAndRead(dir, null, List.of(row));
        assertEquals(Map.of("0", "Ativo", "1", "Vazio"), rows.get(1));
        assertEquals(true, rows.get(2).get("0"));
        // The null value still gives column "1" an entry, so the row has two keys; the Boolean
        // comes back as a Boolean.
        assertEquals(2, rows.get(2).size());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This overload takes no header. An empty list writes zero bytes, not even the title row.
        ExcelUtils.generate("Clientes", "Lista", List.of(), out);
        assertEquals(0, out.size());
    }

    @Test
    void readsXlsCellTypesAndSkipsBlankRows(@TempDir Path dir) throws Exception {
        File file = dir.resolve("dados.xls").toFile();
        // HSSFWorkbook writes the older xls format. The workbook is written to the stream before
        // either resource closes.
        try (Workbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet();
            Row first = sheet.createRow(0);
            first.createCell(0).setCellValue("texto");
            first.createCell(1).setCellValue(4.25);
            // Cell 2 is never created, so readExcel gives a null value for a gap inside a row.
            first.createCell(3).setCellValue(false);
            // Without a date format the cell would be a plain number; with one, readExcel returns
            // a Date.
            CellStyle dateStyle = workbook.createCellStyle();
            dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy"));
            // Row 1 is never created and is dropped on reading, so this row comes back at index 1.
            Row third = sheet.createRow(2);
            third.createCell(0).setCellValue(new Date(0));
            third.getCell(0).setCellStyle(dateStyle);
            third.createCell(1).setCellFormula("1+1");
            // evaluateAll stores the formula result in the file, and the value read back is 2.0.
            workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
            workbook.write(out);
        }
        List<Map<String, Object>> rows = new ArrayList<>(ExcelUtils.readExcel(file));

        assertEquals(2, rows.size());
        assertEquals("texto", rows.get(0).get("0"));
        assertEquals(4.25, rows.get(0).get("1"));
        assertEquals(null, rows.get(0).get("2"));
        assertEquals(false, rows.get(0).get("3"));
        assertInstanceOf(Date.class, rows.get(1).get("0"));
        assertEquals(2.0, rows.get(1).get("1"));
    }

    @Test
    void otherSuffixIsRefused(@TempDir Path dir) throws Exception {
        // The file exists and has content, yet the .csv suffix alone makes readExcel throw
        // FileNotFoundException.
        File csv = Files.writeString(dir.resolve("dados.csv"), "a;b").toFile();
        assertThrows(FileNotFoundException.class, () -> ExcelUtils.readExcel(csv));
    }
}
