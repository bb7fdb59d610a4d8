package br.com.pelveria.core.report.util;

import br.com.pelveria.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.enterprise.inject.Vetoed;
import jakarta.faces.context.ExternalContext;
import jakarta.faces.context.FacesContext;
import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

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
 * Classe utilitaria para Relatorios JasperReports.
 */
@Vetoed
public final class JasperReportsUtils {

    private JasperReportsUtils() {
    }

    /**
     * Realiza a impressao do relatório JasperReports em PDF, direto em tela.
     *
     * @param nomeArquivoJasper caminho do arquivo do Jrxml compilado.
     * @param listaDados        Lista de objetos
     * @param parametros        parametros adicional para colocar no map.
     */
    public static void visualizaJasperEmPdf(String nomeArquivoJasper, List<?> listaDados,
                                            Map<String, Object> parametros) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();
        try {
            ServletOutputStream streamDeSaida = response.getOutputStream();
            JRDataSource dados = new JRBeanCollectionDataSource((Collection<?>) listaDados);
            JasperPrint impressoraJasper = JasperFillManager.fillReport(nomeArquivoJasper, parametros, dados);
            response.setContentType("application/pdf");
            response.setHeader("Content-disposition", "inline; filename=\"relatorio.pdf\"");
            JasperExportManager.exportReportToPdfStream(impressoraJasper, streamDeSaida);
            facesContext.responseComplete();
        } catch (JRException | IOException e) {
            LogUtils.generate(e);
        }
    }

    /**
     * Realiza a impressao do relatório JasperReports Excel.
     *
     * @param nomeArquivoJasper caminho do arquivo do Jrxml compilado.
     * @param listaDados        Lista de objetos
     * @param parametros        parametros adicional para colocar no map.
     */
    public static void visualizaJasperEmExcel(String nomeArquivoJasper, List<?> listaDados,
                                              Map<String, Object> parametros) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();
        try {
            ServletOutputStream streamDeSaida = response.getOutputStream();
            JRDataSource dados = new JRBeanCollectionDataSource((Collection<?>) listaDados);
            JasperPrint impressoraJasper = JasperFillManager.fillReport(nomeArquivoJasper, parametros, dados);
            response.setContentType("application/vnd.ms-excel");
            response.setHeader("Content-disposition", "attachments; filename=\"relatorio.xls\"");
            JRXlsExporter exporter = new JRXlsExporter();
            SimpleXlsReportConfiguration configuration = new SimpleXlsReportConfiguration();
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
     * Gerar arquivo PDF do Jasper.
     *
     * @param lista        dados para a impressao.
     * @param nomeRelatorio nome do relatorio
     * @param parametros   Parametros opcionais para alimentar o relatorio.
     * @return caminho do arquivo.
     * @throws java.io.IOException Erro de IO
     * @throws net.sf.jasperreports.engine.JRException erro ao gerar o relatorio.
     */
    public static String geraArquivoPDF(List<?> lista, String nomeRelatorio, Map<String, Object> parametros)
            throws IOException, JRException {
        Map<String, Object> parametrosGeral = (Map<String, Object>)
                ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest())
                        .getServletContext().getAttribute("parametrosRelatorio");
        if (parametrosGeral != null) {
            Set<String> listaChave = parametrosGeral.keySet();
            for (String chave : listaChave) {
                parametros.put(chave, parametrosGeral.get(chave));
            }
        }
        String arquivo = getPath("relatorios") + nomeRelatorio + ".jasper";
        InputStream relatorio;
        if (new File(arquivo).exists()) {// Se ele existir no repositorio compilado, manda o arquivo real.
            relatorio = new FileInputStream(arquivo);
        } else {
            // senao pega o padrao que esta dentro do jar.
            relatorio = JasperReportsUtils.class.getResourceAsStream("/relatorios/" + nomeRelatorio + ".jasper");
        }

        if (relatorio == null) {
            throw new JRException("Não foi possivel localizar o relatorio " + nomeRelatorio + ".jasper");
        }

        try {
            JasperPrint impressoraJasper = JasperFillManager.fillReport(relatorio, parametros,
                    new JRBeanCollectionDataSource((Collection<?>) lista));

            File file = File.createTempFile(nomeRelatorio, ".pdf");
            JasperExportManager.exportReportToPdfFile(impressoraJasper, file.getAbsolutePath());
            return file.getAbsolutePath();
        } finally {
            relatorio.close();
        }
    }

    /**
     * Gerar arquivo PDF a partir de um arquivo .jasper.
     *
     * @param jasper     arquivo .jasper compilado.
     * @param lista      dados para a impressao.
     * @param params     Parametros opcionais para alimentar o relatorio.
     * @return caminho do arquivo.
     * @throws java.io.IOException Erro de IO
     * @throws net.sf.jasperreports.engine.JRException erro ao gerar o relatorio.
     */
    public static String generateFilePDF(File jasper, List<?> lista, Map<String, Object> params) throws IOException, JRException {
        try (InputStream relatorio = new FileInputStream(jasper)) {
            JasperPrint print = JasperFillManager.fillReport(relatorio, params,
                    new JRBeanCollectionDataSource((Collection<?>) lista));
            File file = File.createTempFile(jasper.getName(), ".pdf");
            JasperExportManager.exportReportToPdfFile(print, file.getAbsolutePath());
            return file.getAbsolutePath();
        }
    }

    private static String getPath(String path) {
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        ServletContext ctx = (ServletContext) externalContext.getContext();
        String realPath = ctx.getRealPath(path) + "/";
        if ("null/".equals(realPath)) {
            realPath = (ctx.getAttribute(ServletContext.TEMPDIR).toString()) + "/" + path + "/";
        }
        return realPath;
    }
}
