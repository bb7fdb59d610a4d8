/*
 * Drives the batch execution list of tenant 7 over HTTP and checks every export format the list
 * offers. Before each test a signed-in session opens the list page. That leaves the Browser's
 * current page and view state ready for download to post the list form back, with the batch-name
 * filter and one export button. Each test reads its download with a parser for that format: text
 * lines, a POI workbook or a PdfReader. It then counts the success markers to show that only the
 * two filtered rows came back.
 */
package br.com.pelveria.example;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The list exports over HTTP: the batch execution list (example.ExampleExecutionListController, tenant 7 holds
 * two executions of "Importação de clientes", one ended in success and one in error, and one of
 * "Exportação de pedidos") filtered by the batch name "clientes", then each download read back: it
 * holds the two filtered rows (Sim/Não, or true/false in the reports), not the third.
 */
class ExportIT {

    /**
     * JUnit creates a new test instance for each test method by default, so each test gets its own
     * Browser with its own session and view state.
     */
    final Browser browser = new Browser();

    @BeforeEach
    void openList() throws Exception {
        browser.login("maria", "7");
        // The page must contain the PDF export button. A failed sign-in or a missing page
        // therefore stops the test here, not in a later download assertion.
        assertTrue(browser.open("/paginas/batch/executionList.jsf").contains("formList:exportPdf"));
    }

    /**
     * Posts the list form as a full submit, the way a clicked export button does. The button's
     * name with an empty value picks the action, batchName carries the filter, and group_input
     * carries the grouping column, empty for none. It uses the view state and page left by the
     * last open, so it only works after openList.
     */
    HttpResponse<byte[]> download(String button, String group) throws Exception {
        // Only the view state goes through Browser.encode; the component ids below already carry
        // their colons encoded as %3A.
        String form = "jakarta.faces.ViewState=" + Browser.encode(browser.viewState) + "&formList=formList"
                + "&formList%3AbatchName=clientes&formList%3Agroup_input=" + group + "&formList%3A" + button + "=";
        // The body is read as bytes because the workbook and the PDF are binary, and decoding them
        // as text would damage them.
        HttpResponse<byte[]> response = browser.client.send(HttpRequest.newBuilder(URI.create(browser.page))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofByteArray());
        // orElseThrow fails the test when the answer has no Content-Disposition header; otherwise
        // the attachment name must contain lote.
        assertTrue(response.headers().firstValue("Content-Disposition").orElseThrow().contains("lote"), button);
        return response;
    }

    /**
     * PdfReader numbers pages from 1, so the loop runs from 1 up to and including
     * getNumberOfPages. Each page's text is followed by a newline.
     */
    static String pdfText(byte[] pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf);
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        return text.toString();
    }

    /**
     * Counts lines, not occurrences: a line that holds the word twice counts once. The row checks
     * assume one report row per line.
     */
    static long count(String text, String word) {
        return text.lines().filter(l -> l.contains(word)).count();
    }

    @Test
    void clearEmptiesTheFilterAndTheTableThenSearchFindsAllRows() throws Exception {
        // The clear action is sent with batchName still set to clientes. The re-rendered form must
        // then lack value="clientes", which shows the server emptied the filter rather than the
        // field merely not being sent.
        String cleared = browser.ajax("formList:clear", "formList", "formList:batchName", "clientes",
                "jakarta.faces.partial.render", "formList");
        assertTrue(cleared.contains("formList:exportPdf") && !cleared.contains("value=\"clientes\""), cleared);
        String all = browser.ajax("formList:search", "formList", "formList:batchName", "", "jakarta.faces.partial.render",
                "formList:idDataTable");
        // Splitting on the row marker gives one more piece than there are rows. More than 3 pieces
        // means at least 3 rows, one more than the two the clientes filter leaves.
        assertTrue(all.split("<tr data-ri").length > 3, all);
    }

    @Test
    void csvHoldsTheFilteredRows() throws Exception {
        List<String> lines = new String(download("exportCsv", "").body(), StandardCharsets.UTF_8).lines().toList();
        // The expected header is written with escaped accents, so the encoding of the source file
        // cannot change it.
        assertEquals("In\u00edcio;C\u00f3digo;Sucesso", lines.get(0));
        assertEquals(List.of("N\u00e3o", "Sim"), lines.subList(1, lines.size()).stream().map(l -> l.split(";")[2]).sorted().toList());
    }

    @Test
    void xmlIsSentAsXmlWithTheFilteredRows() throws Exception {
        HttpResponse<byte[]> response = download("exportXml", "");
        assertEquals("application/xml", response.headers().firstValue("Content-Type").orElseThrow());
        String xml = new String(response.body(), StandardCharsets.UTF_8);
        // Splitting on the opening tag gives one piece more than there are execution elements, so
        // subtracting 1 counts them, and the count must be exactly 2.
        assertEquals(2, xml.split("<execution>").length - 1, xml);
        assertTrue(xml.contains("<success>Sim</success>") && xml.contains("<success>N\u00e3o</success>"), xml);
    }

    @Test
    void excelHoldsTheFilteredRows() throws Exception {
        // try-with-resources closes the workbook. The downloaded bytes are wrapped in a stream for
        // the XSSFWorkbook constructor.
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(download("exportExcel", "").body()))) {
            Sheet sheet = workbook.getSheetAt(0);
            List<String> cells = new ArrayList<>();
            for (Row row : sheet) {
                // DataFormatter renders each cell as a spreadsheet would show it, so text and
                // numeric cells can both be compared as strings.
                row.forEach(cell -> cells.add(new DataFormatter().formatCellValue(cell)));
            }
            // Exact equality is used, so a cell counts only when it holds the bare word; one Sim
            // and one Não are expected across the whole sheet.
            assertEquals(1, cells.stream().filter("Sim"::equals).count(), cells.toString());
            assertEquals(1, cells.stream().filter("N\u00e3o"::equals).count(), cells.toString());
        }
    }

    @Test
    void txtReportHoldsTheFilterAndTheFilteredRows() throws Exception {
        String txt = new String(download("exportTxt", "").body(), StandardCharsets.UTF_8);
        assertTrue(txt.contains("Nome: clientes"), txt);
        // The reports print the success flag as true or false instead of Sim or Não, so a line
        // count of each must find one row.
        assertEquals(1, count(txt, "true"), txt);
        assertEquals(1, count(txt, "false"), txt);
    }

    @Test
    void pdfReportPlainAndGroupedByAColumnWithTotals() throws Exception {
        String pdf = pdfText(download("exportPdf", "").body());
        assertTrue(pdf.contains("Nome: clientes"), pdf);
        assertEquals(1, count(pdf, "true"), pdf);
        assertEquals(1, count(pdf, "false"), pdf);
        // The plain report's footer holds the row count, 2, which the extractor puts on the line
        // after the dash.
        assertTrue(pdf.contains("Total -\n 2 "), "count of the rows: " + pdf);

        // Sending the field name success as group_input makes the report split the rows by that
        // value, and its header names the grouping.
        String grouped = pdfText(download("exportPdf", "success").body());
        assertTrue(grouped.contains("Agrupamento: Sucesso"), grouped);
        // one group a value of Sucesso, each with its footer total (the sum of Código)
        assertEquals(2, grouped.lines().filter(l -> l.strip().matches("\\d+")).count(), grouped);
    }
}
