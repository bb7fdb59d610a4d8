/*
 * Fills a JasperReports template with the bean collection from getData and this instance's
 * parameter map, then exports the filled print to a temporary file. processReport runs
 * beforeProcess, fills, and returns a stream over a PDF or XLSX file chosen by typeReport;
 * generatePdf skips beforeProcess and returns the PDF file itself. Subclasses supply the data, the
 * file name and at least one template source. The parameter map is shared by every fill this
 * instance performs.
 */
package br.com.pelveria.core.report;

import br.com.pelveria.core.type.FileType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

public abstract class ReportBase implements IReportBase {

    /**
     * Passed whole to every fill, so keys must match the template's parameter names; as a HashMap
     * it accepts null keys and values, and putting an existing key replaces its value.
     */
    private final Map<String, Object> parametros = new HashMap<>();

    @Override
    public void addParam(String chave, Object conteudo) {
        parametros.put(chave, conteudo);
    }

    @Override
    public Object getParam(String chave) {
        return parametros.get(chave);
    }

    @Override
    public void removeParam(String chave) {
        parametros.remove(chave);
    }

    @Override
    public void clearParam() {
        parametros.clear();
    }

    @Override
    public InputStream processReport() {
        try {
            // Runs before getData is read, so a subclass can load data or set parameters here.
            this.beforeProcess();
            JasperPrint jasperPrint = this.processaDadosJasper();
            // A null print only comes from an empty data collection; the exception is caught below
            // and wrapped again, so callers find it as the cause of the outer RuntimeException.
            if (jasperPrint == null) {
                throw new RuntimeException(BundleUtils.messageBundle("message.naoExisteDadosImpressao"));
            }
            if (typeReport() == FileType.PDF) {
                // createTempFile inserts random characters between fileName() and the suffix; a
                // prefix shorter than three characters makes it throw IllegalArgumentException.
                File arquivoPdfGeracao = File.createTempFile(fileName(), ".pdf");
                JasperExportManager.exportReportToPdfFile(jasperPrint, arquivoPdfGeracao.getAbsolutePath());
                return new FileInputStream(arquivoPdfGeracao.getAbsolutePath());
            } else if (typeReport() == FileType.EXCEL) {
                File arquivoExcelGeracao = File.createTempFile(fileName(), ".xlsx");
                // The try-with-resources closes the output before the file is reopened for
                // reading, so the returned stream sees the complete workbook.
                try (OutputStream outputStream = new FileOutputStream(arquivoExcelGeracao.getAbsolutePath())) {
                    JRXlsxExporter exporter = new JRXlsxExporter();
                    exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
                    exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(outputStream));

                    // One sheet per report page, cell types detected from the values so numbers
                    // stay numeric, and row spans left uncollapsed.
                    SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
                    configuration.setOnePagePerSheet(true);
                    configuration.setDetectCellType(true);
                    configuration.setCollapseRowSpan(false);
                    exporter.setConfiguration(configuration);

                    exporter.exportReport();
                }
                return new FileInputStream(arquivoExcelGeracao.getAbsolutePath());
            } else {
                // Any other FileType gives a null stream rather than an exception.
                return null;
            }
        } catch (Exception ex) {
            // Every failure, checked or not, leaves as an unchecked RuntimeException, which is why
            // this override declares no exception.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public File generatePdf() {
        // No beforeProcess call and no typeReport check here; any failure is logged and turned
        // into a null return, so callers must test the result.
        try {
            JasperPrint impressoraJasper = this.processaDadosJasper();
            File arquivoPdfGeracao = File.createTempFile(fileName(), ".pdf");
            JasperExportManager.exportReportToPdfFile(impressoraJasper, arquivoPdfGeracao.getAbsolutePath());
            return arquivoPdfGeracao;
        } catch (Exception e) {
            LogUtils.generate(e);
            return null;
        }
    }

    private JasperPrint processaDadosJasper() {
        try {
            Collection<?> listaDados = this.getData();
            // An empty collection yields null, which processReport reports as no data to print; a
            // null collection throws here and is wrapped below.
            if (listaDados.isEmpty()) {
                return null;
            }
            // Each bean is one row; template fields read the bean properties of the same name.
            JRDataSource dados = new JRBeanCollectionDataSource((Collection<?>) listaDados);
            // Sources are tried in a fixed order: a JRXML stream compiled at runtime, a
            // precompiled stream, a JRXML file path, then fileNameJasper as the final fallback.
            // Each stream method is called twice, once for the test and once for the use.
            if (this.streamJrxml() != null) {
                JasperReport jasperReport = JasperCompileManager.compileReport(streamJrxml());
                return JasperFillManager.fillReport(jasperReport, parametros, dados);
            } else if (this.streamJasper() != null) {
                return JasperFillManager.fillReport(streamJasper(), parametros, dados);
            } else if (this.fileNameJrxml() != null) {
                JasperReport jasperReport = JasperCompileManager.compileReport(fileNameJrxml());
                return JasperFillManager.fillReport(jasperReport, parametros, dados);
            } else {
                return JasperFillManager.fillReport(fileNameJasper(), parametros, dados);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
