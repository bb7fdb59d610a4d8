/*
 * Renders products through a ReportBase subclass backed by a jrxml template to PDF and xlsx, then
 * reads the output back with a PDF text extractor or POI. An empty list, a missing template and a
 * CSV request are also tried. A compiled .jasper file is turned into a PDF file. A DynamicJasper
 * list report grouped by category, with footer sums and a count, goes to PDF and text. Each export
 * in that test gets a freshly built ReportBuilder.
 */
package br.com.pelveria.core.report;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.UserInformationProduces;
import br.com.pelveria.core.report.util.JasperReportsUtils;
import br.com.pelveria.core.type.FileType;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import net.sf.jasperreports.engine.JasperCompileManager;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A Jasper template report (ReportBase subclass) to PDF and xlsx, and a DynamicJasper list
 * report with a group and totals to PDF and text, each read back. No Arial on this machine.
 */
@EnableWeld
class ReportTest {

    @WeldSetup
    WeldInitiator weld = WeldInitiator.of(GlobalInformation.class, MultiTenantProduces.class,
            UserInformationProduces.class);

    /**
     * Public with getters, since the reports refer to its properties by name: category, name,
     * price, expiry.
     */
    public static class Product {
        private final String category;
        private final String name;
        private final BigDecimal price;
        private final LocalDate expiry;

        Product(String category, String name, String price, LocalDate expiry) {
            this.category = category;
            this.name = name;
            this.price = new BigDecimal(price);
            this.expiry = expiry;
        }

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public LocalDate getExpiry() {
            return expiry;
        }
    }

    /**
     * The list is sorted by category so the groups are contiguous. Escrita sums 10.50 + 20.25 =
     * 30.75 and Papel is 7.00, for a grand total of 37.75 over 3 items.
     */
    static final List<Product> PRODUCTS = List.of(
            new Product("Escrita", "Caneta azul", "10.50", LocalDate.of(2030, 1, 31)),
            new Product("Escrita", "L\u00e1pis", "20.25", LocalDate.of(2030, 2, 28)),
            new Product("Papel", "Caderno", "7.00", LocalDate.of(2031, 3, 1)));

    /**
     * The TITULO parameter is added in the constructor, so every output of the template prints it.
     * The title, group, filter and order hooks all return null.
     */
    static class ProductReport extends ReportBase {
        private final Collection<?> data;
        private final FileType type;

        ProductReport(Collection<?> data, FileType type) {
            this.data = data;
            this.type = type;
            addParam("TITULO", "Produtos da loja");
        }

        @Override
        public InputStream streamJrxml() {
            // getResourceAsStream returns null when the resource is absent, which the noTemplate
            // case uses.
            return getClass().getResourceAsStream("/relatorios/produtos.jrxml");
        }

        @Override
        public FileType typeReport() {
            return type;
        }

        @Override
        public Collection<?> getData() {
            return data;
        }

        @Override
        public String fileName() {
            return "produtos";
        }

        @Override
        public String group() {
            return null;
        }

        @Override
        public String title() {
            return null;
        }

        @Override
        public String subTitle() {
            return null;
        }

        @Override
        public String filter() {
            return null;
        }

        @Override
        public String order() {
            return null;
        }
    }

    /**
     * PdfReader numbers pages from 1. Each page's text ends with a newline so words on adjacent
     * pages do not join.
     */
    static String pdfText(InputStream pdf) throws IOException {
        PdfReader reader = new PdfReader(pdf);
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        return text.toString();
    }

    @Test
    void templateReportToPdfAndXlsx() throws Exception {
        String pdf = pdfText(new ProductReport(PRODUCTS, FileType.PDF).processReport());
        assertTrue(pdf.contains("Produtos da loja") && pdf.contains("Caneta azul") && pdf.contains("20.25"), pdf);

        // The xlsx stream from processReport is read straight into an XSSFWorkbook.
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ProductReport(PRODUCTS, FileType.EXCEL).processReport())) {
            // the page margins take the first row and column; prices are numeric cells
            assertEquals("Produtos da loja", workbook.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
            assertEquals("Caderno", workbook.getSheetAt(0).getRow(4).getCell(1).getStringCellValue());
            // The price cell is numeric, so it comes back as 7.0 rather than the text "7.00".
            assertEquals(7.0, workbook.getSheetAt(0).getRow(4).getCell(2).getNumericCellValue());
        }
        // For CSV, processReport returns null instead of a stream.
        assertNull(new ProductReport(PRODUCTS, FileType.CSV).processReport());
    }

    @Test
    void emptyDataOrBrokenTemplateFails() {
        // An empty collection fails with a RuntimeException whose message says there is no data to
        // print.
        RuntimeException empty = assertThrows(RuntimeException.class,
                () -> new ProductReport(List.of(), FileType.PDF).processReport());
        assertTrue(empty.getMessage().contains("N\u00e3o existem dados para impress\u00e3o"), empty.getMessage());
        // An anonymous subclass overrides only the template stream, returning null.
        ProductReport noTemplate = new ProductReport(PRODUCTS, FileType.PDF) {
            @Override
            public InputStream streamJrxml() {
                return null;
            }
        };
        assertThrows(RuntimeException.class, noTemplate::processReport);
        // The same missing template that makes processReport throw makes generatePdf return null.
        assertNull(noTemplate.generatePdf());
    }

    @Test
    void compiledTemplateToPdfFile(@TempDir Path dir) throws Exception {
        File jasper = dir.resolve("produtos.jasper").toFile();
        // getPath of the resource URL only works while the template is a file on disk.
        JasperCompileManager.compileReportToFile(getClass().getResource("/relatorios/produtos.jrxml").getPath(),
                jasper.getPath());
        // The result is the path of the written PDF, which is opened and read back.
        String path = JasperReportsUtils.generateFilePDF(jasper, PRODUCTS, new java.util.HashMap<>(Map.of("TITULO", "Cat\u00e1logo")));
        try (InputStream in = new FileInputStream(path)) {
            assertTrue(pdfText(in).contains("Cat\u00e1logo"));
        }
    }

    /**
     * Each call returns a new builder, so each export starts from its own report definition.
     */
    static ReportBuilder listReport() {
        ReportBuilder reportBuilder = ReportBuilder.createInstance().setTitle("Relat\u00f3rio de Produtos")
                .setSubtitle("Todos").withListData(PRODUCTS);
        // The grand-total legend is left empty.
        reportBuilder.addGrandTotalLegend("");
        reportBuilder.withLandscapeOrientation();
        reportBuilder.addField("Categoria", "category", 80, String.class);
        reportBuilder.addField("Nome", "name", 120, String.class);
        reportBuilder.addField("Pre\u00e7o", "price", 60, BigDecimal.class);
        reportBuilder.addField("Validade", "expiry", 60, LocalDate.class);
        // Counting category under the label "Total - " prints "Total - 3" for the three products.
        reportBuilder.addGlobalFooterVariable("Total - ", "category", DJCalculation.COUNT);
        reportBuilder.addGlobalFooterVariable("name", DJCalculation.SYSTEM);
        reportBuilder.addGlobalFooterVariable("price", DJCalculation.SUM);
        reportBuilder.addGlobalFooterVariable("expiry", DJCalculation.SYSTEM);
        // The group on category sums price in its footer, giving the 30.75 and 7.00 lines.
        reportBuilder.addGroup(ReportGroupBuilder.createInstance(reportBuilder, "category")
                .setGroupLayout(new GroupLayout(true, true, true, false, false))
                .addFooterVariable("price", DJCalculation.SUM).build());
        return reportBuilder;
    }

    @Test
    void groupedListReportToPdfAndTxt() throws Exception {
        String pdf = pdfText(listReport().exportFormatPdf("Produtos"));
        // The text export is decoded as UTF-8 to compare with the same strings as the PDF.
        String txt = new String(listReport().exportFormatTxt("Produtos").readAllBytes(), StandardCharsets.UTF_8);
        for (String text : List.of(pdf, txt)) {
            assertTrue(text.contains("Relat\u00f3rio de Produtos") && text.contains("Caneta azul")
                    && text.contains("31/01/2030"), text);
            // group sums 30.75 (Escrita) and 7.00 (Papel), grand total 37.75 and count 3
            assertTrue(text.matches("(?s).*30[.,]75.*7[.,]00.*37[.,]75.*"), text);
            // \s* allows any spacing or line break between the label and the count.
            assertTrue(text.matches("(?s).*Total -\\s*3.*"), text);
        }
        // exportPdf returns a File named after the given name plus .pdf.
        assertEquals("Produtos.pdf", listReport().exportPdf("Produtos").getName());
    }
}
