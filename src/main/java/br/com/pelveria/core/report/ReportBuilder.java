package br.com.pelveria.core.report;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.ColumnBuilder;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.entities.DJGroupVariable;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;

import br.com.pelveria.core.type.FileType;
import br.com.pelveria.util.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodType;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleTextReportConfiguration;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;
import org.primefaces.util.SerializableSupplier;

/**
 * List report over DynamicJasper: title, subtitle, one column per bean property, grand totals
 * and groups (ReportGroupBuilder), exported to PDF or plain text.
 */
public class ReportBuilder {

    private final DynamicReportBuilder dynamicReportBuilder = new DynamicReportBuilder();
    private Collection<?> listData;

    private ReportBuilder() {
    }

    /**
     * A4 portrait, the columns stretched to the page width.
     */
    public static ReportBuilder createInstance() {
        ReportBuilder reportBuilder = new ReportBuilder();
        reportBuilder.dynamicReportBuilder.setUseFullPageWidth(true);
        return reportBuilder;
    }

    public ReportBuilder setTitle(String title) {
        dynamicReportBuilder.setTitle(title);
        return this;
    }

    public ReportBuilder setSubtitle(String subtitle) {
        dynamicReportBuilder.setSubtitle(subtitle);
        return this;
    }

    /**
     * The beans printed, one row each, in this order.
     */
    public ReportBuilder withListData(Collection<?> listData) {
        this.listData = listData;
        return this;
    }

    public ReportBuilder addGrandTotalLegend(String legend) {
        dynamicReportBuilder.setGrandTotalLegend(legend);
        return this;
    }

    public ReportBuilder withPortraitOrientation() {
        dynamicReportBuilder.setPageSizeAndOrientation(Page.Page_A4_Portrait());
        return this;
    }

    public ReportBuilder withLandscapeOrientation() {
        dynamicReportBuilder.setPageSizeAndOrientation(Page.Page_A4_Landscape());
        return this;
    }

    /**
     * Adds a column for the bean property (nested paths such as "customer.name" allowed). Strings,
     * numbers, booleans and dates keep their type (primitives boxed); any other value (entity,
     * enum, java.time) is printed as text, java.time dates as dd/MM/yyyy [HH:mm].
     */
    public ReportBuilder addField(String title, String property, int width, Class<?> type) {
        Class<?> boxed = MethodType.methodType(type).wrap().returnType();
        boolean plain = String.class.equals(boxed) || Number.class.isAssignableFrom(boxed)
                || Boolean.class.equals(boxed) || Date.class.isAssignableFrom(boxed) || Character.class.equals(boxed);
        ColumnBuilder columnBuilder = ColumnBuilder.getNew()
                .setColumnProperty(property, plain ? boxed : Object.class)
                .setTitle(title)
                .setWidth(width);
        if (!plain) {
            columnBuilder.setTextFormatter(new TextFormat());
        }
        AbstractColumn column = columnBuilder.build();
        ReportUtils.format(boxed, column, new Style(), new Style());
        dynamicReportBuilder.addColumn(column);
        return this;
    }

    public ReportBuilder addGlobalFooterVariable(String attribute, DJCalculation dJCalculation) {
        return addGlobalFooterVariable(null, attribute, dJCalculation);
    }

    /**
     * Adds a grand total under the column of the attribute, bold; SUM, COUNT and AVERAGE aligned
     * right. The label, when given, precedes the value.
     */
    public ReportBuilder addGlobalFooterVariable(String label, String attribute, DJCalculation dJCalculation) {
        Style style = new Style();
        style.getFont().setBold(true);
        if (DJCalculation.SUM.equals(dJCalculation)
                || DJCalculation.COUNT.equals(dJCalculation)
                || DJCalculation.AVERAGE.equals(dJCalculation)) {
            style = ReportUtils.cloneStyleRight(style);
        }
        DJGroupLabel groupLabel = label == null ? null : new DJGroupLabel(label, style);
        AbstractColumn column = ReportUtils.findColumn(dynamicReportBuilder, attribute);
        dynamicReportBuilder.addGlobalFooterVariable(new DJGroupVariable(column, dJCalculation, style, null, groupLabel));
        return this;
    }

    /**
     * The group must be built over a column of this report (ReportGroupBuilder.createInstance).
     */
    public ReportBuilder addGroup(ReportGroup reportGroup) {
        dynamicReportBuilder.addGroup(reportGroup.getDjGroup());
        return this;
    }

    public DynamicReportBuilder getDynamicReportBuilder() {
        return dynamicReportBuilder;
    }

    /**
     * The PDF as a download named name.pdf.
     */
    public StreamedContent exportPdf(String name) throws JRException {
        return streamedContent(exportFormatPdf(name), FileType.PDF, name + ".pdf");
    }

    public InputStream exportFormatPdf(String name) throws JRException {
        return new ByteArrayInputStream(JasperExportManager.exportReportToPdf(jasperPrint()));
    }

    /**
     * The text version as a download named name.txt.
     */
    public StreamedContent exportTxt(String name) throws JRException {
        return streamedContent(exportFormatTxt(name), FileType.TXT, name + ".txt");
    }

    /**
     * Plain text (UTF-8), each character cell 7 x 14 points of the page.
     */
    public InputStream exportFormatTxt(String name) throws JRException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        JRTextExporter exporter = new JRTextExporter();
        exporter.setExporterInput(new SimpleExporterInput(jasperPrint()));
        SimpleTextReportConfiguration configuration = new SimpleTextReportConfiguration();
        configuration.setCharWidth(7f);
        configuration.setCharHeight(14f);
        exporter.setConfiguration(configuration);
        exporter.setExporterOutput(new SimpleWriterExporterOutput(outputStream));
        exporter.exportReport();
        return new ByteArrayInputStream(outputStream.toByteArray());
    }

    private JasperPrint jasperPrint() throws JRException {
        return DynamicJasperHelper.generateJasperPrint(dynamicReportBuilder.build(), new ClassicLayoutManager(), listData);
    }

    private static StreamedContent streamedContent(InputStream inputStream, FileType fileType, String name) {
        final byte[] bytes;
        try {
            bytes = inputStream.readAllBytes();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        //Cast para Serializable para que o supplier do stream possa ser serializado
        return DefaultStreamedContent.builder()
                .stream((SerializableSupplier<InputStream> & Serializable) () -> new ByteArrayInputStream(bytes))
                .contentType(fileType.getContentType())
                .name(name).build();
    }

    /**
     * Text of the values that are neither text, number, boolean nor java.util.Date.
     */
    private static final class TextFormat extends Format {

        @Override
        public StringBuffer format(Object value, StringBuffer toAppendTo, FieldPosition pos) {
            if (value instanceof LocalDate) {
                return toAppendTo.append(DateUtils.formatddMMyyyy((LocalDate) value));
            } else if (value instanceof LocalDateTime) {
                return toAppendTo.append(DateUtils.formatddMMyyyyHHmm((LocalDateTime) value));
            }
            return toAppendTo.append(value == null ? "" : value);
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            throw new UnsupportedOperationException();
        }
    }
}
