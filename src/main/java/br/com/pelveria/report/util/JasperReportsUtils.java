/*
 * Turns compiled JasperReports templates filled from bean lists into PDF or XLS output, either
 * streamed straight into the current JSF HTTP response or written to a temporary PDF file whose
 * absolute path is returned. The streaming methods need a live FacesContext and end the JSF
 * lifecycle with responseComplete once the bytes are written. geraArquivoPDF merges
 * application-wide parameters from the servlet context into the caller's map and resolves the
 * template through getPath, falling back to the classpath. generateFilePDF needs no JSF context at
 * all.
 */
package br.com.pelveria.report.util;

import br.com.pelveria.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.enterprise.inject.Vetoed;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsReportConfiguration;

/**
 * Kept out of CDI bean discovery; it only offers static helpers.
 */
@Vetoed
public final class JasperReportsUtils {

    private JasperReportsUtils() {
    }

    /**
     * Fills the template named by nomeArquivoJasper with listaDados as beans and writes the PDF
     * inline into the current response. Failures are only logged, so the caller gets no signal
     * that the page stayed empty.
     */
    public static void visualizaJasperEmPdf(String nomeArquivoJasper, List<?> listaDados, Map<String, Object> parametros) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();
        try {
            ServletOutputStream streamDeSaida = response.getOutputStream();
            JRDataSource dados = new JRBeanCollectionDataSource(listaDados);
            JasperPrint impressoraJasper = JasperFillManager.fillReport(nomeArquivoJasper, parametros, dados);
            // Headers are set before the exporter writes, while the response is still uncommitted.
            response.setContentType("application/pdf");
            response.setHeader("Content-disposition", "inline; filename=\"relatorio.pdf\"");
            JasperExportManager.exportReportToPdfStream(impressoraJasper, streamDeSaida);
            // Tells JSF to skip rendering its own view, which would otherwise write after the PDF
            // bytes.
            facesContext.responseComplete();
        } catch (JRException | IOException e) {
            LogUtils.generate(e);
        }
    }

    /**
     * Same flow as the PDF variant but exports as an XLS download with one sheet per report page.
     */
    public static void visualizaJasperEmExcel(String nomeArquivoJasper, List<?> listaDados, Map<String, Object> parametros) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();
        try {
            ServletOutputStream streamDeSaida = response.getOutputStream();
            JRDataSource dados = new JRBeanCollectionDataSource(listaDados);
            JasperPrint impressoraJasper = JasperFillManager.fillReport(nomeArquivoJasper, parametros, dados);
            response.setContentType("application/vnd.ms-excel");
            response.setHeader("Content-disposition", "attachments; filename=\"relatorio.xls\"");
            JRXlsExporter exporter = new JRXlsExporter();
            SimpleXlsReportConfiguration configuration = new SimpleXlsReportConfiguration();
            // Forces white cell backgrounds and puts each report page on its own worksheet.
            configuration.setWhitePageBackground(true);
            configuration.setOnePagePerSheet(true);
            exporter.setConfiguration(configuration);
            exporter.setExporterInput(new SimpleExporterInput(impressoraJasper));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(streamDeSaida));
            exporter.exportReport();
            facesContext.responseComplete();
        } catch (JRException | IOException e) {
            LogUtils.generate(e);
        }
    }

    /**
     * Returns the absolute path of a new temporary PDF; the file is not deleted here, so the
     * caller owns it.
     */
    public static String geraArquivoPDF(List<?> lista, String nomeRelatorio, Map<String, Object> parametros) throws IOException, JRException {
        @SuppressWarnings("deprecation")
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        ServletContext servletContext = request.getServletContext();
        //noinspection unchecked
        Map<String, Object> parametrosGeral = (Map<String, Object>) servletContext.getAttribute("parametrosRelatorio");
        // Global values overwrite caller entries with the same key, and the caller's map itself is
        // modified.
        if (parametrosGeral != null) {
            Set<String> listaChave = parametrosGeral.keySet();
            for (String chave : listaChave) {
                parametros.put(chave, parametrosGeral.get(chave));
            }
        }
        // A file under the web application's relatorios folder wins over the classpath copy, so a
        // deployed template can replace a packaged one.
        String arquivo = getPath("relatorios") + nomeRelatorio + ".jasper";
        InputStream relatorio;
        if (new File(arquivo).exists()) {
            relatorio = new FileInputStream(arquivo);
        } else {
            relatorio = JasperReportsUtils.class.getResourceAsStream("/relatorios/" + nomeRelatorio + ".jasper");
        }
        // Only the classpath lookup can yield null, so this reports a template found in neither
        // place.
        if (relatorio == null) {
            throw new JRException("Não foi possivel localizar o relatorio " + nomeRelatorio + ".jasper");
        }
        JasperPrint impressoraJasper;
        try {
            impressoraJasper = JasperFillManager.fillReport(
                    relatorio, parametros, new JRBeanCollectionDataSource(lista));
        } finally {
            relatorio.close();
        }
        // The report name becomes the temp file prefix, so File.createTempFile rejects names
        // shorter than three characters.
        File file = File.createTempFile(nomeRelatorio, ".pdf");
        JasperExportManager.exportReportToPdfFile(impressoraJasper, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * Context-free variant: reads the given compiled file directly and returns the path of a new
     * temporary PDF named after it.
     */
    public static String generateFilePDF(File jasper, List<?> lista, Map<String, Object> params) throws IOException, JRException {
        try (InputStream relatorio = new FileInputStream(jasper)) {
            JasperPrint impressoraJasper = JasperFillManager.fillReport(relatorio, params, new JRBeanCollectionDataSource(lista));
            File file = File.createTempFile(jasper.getName(), ".pdf");
            JasperExportManager.exportReportToPdfFile(impressoraJasper, file.getAbsolutePath());
            return file.getAbsolutePath();
        }
    }

    /**
     * Maps a web-relative folder to a filesystem path ending in a slash, for example "relatorios"
     * becoming "<webroot>/relatorios/".
     */
    private static String getPath(String path) {
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext ctx = (ServletContext) externalContext.getContext();
        String realPath = ctx.getRealPath(path) + "/";
        // getRealPath returns null when the application is not expanded on disk, and concatenation
        // then yields "null/"; the container temp directory is used instead.
        if ("null/".equals(realPath)) {
            realPath = ctx.getAttribute("javax.servlet.context.tempdir").toString() + "/" + path + "/";
        }
        return realPath;
    }

}
