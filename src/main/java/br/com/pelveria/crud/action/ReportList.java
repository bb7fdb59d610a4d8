/*
 * Exports a collection of row objects as an Excel sheet or a PDF report, driven by a list of
 * column definitions. For Excel, each row becomes an ordered map of column title to formatted
 * text, and ExcelUtils writes those maps into an in-memory workbook. For PDF, a ReportBuilder gets
 * a title, a subtitle and the data, then configColumns adds fields, footer totals and groups
 * before export. Both exports catch every exception, log it and return null, so callers must
 * handle a null result.
 */
package br.com.pelveria.crud.action;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.constants.GroupLayout;

import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.report.ReportBuilder;
import br.com.pelveria.report.ReportGroup;
import br.com.pelveria.report.ReportGroupBuilder;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.ExcelUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.FileType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.enterprise.context.Dependent;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Objeto base para construcao de uma lista de dados, que podera ser gerado um PDF, podendo ser estruturado por orientacao, grandes totalizadores por grupo.<br>
 *
 */
@Dependent
public class ReportList implements IReportList {

    /**
     * Geracao do arquivo Excel com dados dinamicos a partir de valor de uma classe.
     *
     * @param listData lista de dados fomatados
     * @param columnsList colunas para exportacao
     * @return dados a partir de <code>StreamedContent</code>
     */
    @Override
    public StreamedContent exportExcel(Collection<?> listData, List<IColumnList> columnsList) {
        // The workbook is written fully into memory and its bytes are copied out before
        // try-with-resources closes the stream.
        try (ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
            // Rows are turned into title-to-text maps before writing, so the sheet holds formatted
            // strings, not typed values.
            List<Map<String, Object>> listaRegistro = montaListaRegistro(listData, columnsList);
            ExcelUtils.generate("Listagem", "lista", listaRegistro, fos);
            InputStream inputStream = new ByteArrayInputStream(fos.toByteArray());
            // This is the standard MIME type for .xlsx, and the download is always named
            // lista.xlsx.
            return new DefaultStreamedContent(inputStream, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "lista.xlsx");
        } catch (Exception ex) {
            // On any failure the error is only logged, and execution falls through to return null.
            LogUtils.generate(ex);
        }
        return null;
    }

    /**
     * Exportacao da lista de dados para pdf.
     *
     * @param search objeto da lista de dados
     * @param listaDados lista de dados formatados e tratados para reproducao
     * @param columnsList colunas da lista
     * @param listGroup colunas do grupo
     * @param listOrder colunas da ordenacao
     * @param templateReport template de exportacao do jasperreport
     * @param reportPortrait relatorio retrato
     * @param labelReport label do relatorio em exportacao
     * @return dados a partir de <code>StreamedContent</code>
     */
    @Override
    public StreamedContent exportPdf(ISearch<?> search, Collection<?> listaDados, List<IColumnList> columnsList, Collection<Map<String, String>> listGroup,
            Collection<Map<String, String>> listOrder, String templateReport, boolean reportPortrait, String labelReport) {
        try {
            // The entity class comes from the search object and is used to resolve each column's
            // Java type.
            Class<?> classEntity = search.getClassReturn();
            String agrupamento = "";
            if (listGroup != null) {
                // Group labels are joined with commas after the bundled prefix. For example,
                // groups labelled Cliente and Data give the prefix followed by ": Cliente, Data".
                agrupamento = BundleUtils.messageBundle("label.agrupamento") + ": " + listGroup.stream().map(m -> m.get("label")).collect(Collectors.joining(", "));
            }
            // The text stays empty when no order list is given, so the subtitle then keeps an
            // empty segment between its " - " separators.
            String ordenacao = "";
            if (listOrder != null) {
                ordenacao = BundleUtils.messageBundle("label.ordenacao") + ": " + listOrder.stream().map(m -> m.get("label")).collect(Collectors.joining(", "));
            }
            // The subtitle is the search's filter description, the grouping text and the ordering
            // text, joined with " - ".
            ReportBuilder reportBuilder = ReportBuilder.createInstance().setTitle(BundleUtils.messageBundle("label.relatorioDe") + " " + BundleUtils.messageBundle(labelReport))
                .setSubtitle(search.getDescriptionFilter() + " - " + agrupamento + " - " + ordenacao).withListData(listaDados);
            // The grand-total row gets an empty legend; the visible "total" label comes from the
            // first column's COUNT footer added in configColumns.
            reportBuilder.addGrandTotalLegend("");
            if (reportPortrait) {
                reportBuilder.withPortraitOrientation();
            } else {
                reportBuilder.withLandscapeOrientation();
            }
            // Columns and groups must be configured before exportPdf, because the report layout is
            // taken from the builder at export time.
            this.configColumns(reportBuilder, classEntity, columnsList, listGroup);
            return reportBuilder.exportPdf(BundleUtils.messageBundle(labelReport));
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
        return null;
    }

    /**
     * Sorts by several field names in priority order. An empty name list returns the input as it
     * is; otherwise a new sorted list is returned and the input is left unchanged.
     */
    private Collection<?> orderResult(Collection<?> listaDados, Collection<String> listaOrdenacao) {
        if (listaOrdenacao.isEmpty()) {
            return listaDados;
        }
        Comparator<Object> comparator = null;
        for (String item : listaOrdenacao) {
            Comparator<Object> comparatorAux = (o1, o2) -> {
                // The field is looked up on the first object's class on every comparison.
                Field campo = ReflectionUtils.getField(o1.getClass(), item);
                Object value1 = null;
                Object value2 = null;
                // A failing getter is ignored and leaves the value null.
                try {
                    value1 = ReflectionUtils.executeMethod(o1, ReflectionUtils.getGetter(campo));
                } catch (Exception e) {
                }
                try {
                    value2 = ReflectionUtils.executeMethod(o2, ReflectionUtils.getGetter(campo));
                } catch (Exception e) {
                }
                // If either value is null the result is -1, whichever side holds the null.
                if (value1 == null || value2 == null) {
                    return -1;
                } else {
                    // Known numeric and date types use their natural ordering; every other type is
                    // compared by its toString text.
                    if (campo.getType() == BigDecimal.class) {
                        return ((BigDecimal) value1).compareTo((BigDecimal) value2);
                    } else if (campo.getType() == Double.class) {
                        return ((Double) value1).compareTo((Double) value2);
                    } else if (campo.getType() == Integer.class) {
                        return ((Integer) value1).compareTo((Integer) value2);
                    } else if (campo.getType() == Date.class) {
                        return ((Date) value1).compareTo((Date) value2);
                    } else {
                        return value1.toString().compareTo(value2.toString());
                    }
                }
            };
            if (comparator == null) {
                comparator = comparatorAux;
            } else {
                // thenComparing makes earlier names the primary keys. For example, ["nome",
                // "data"] sorts by nome and breaks ties by data.
                comparator = comparator.thenComparing(comparatorAux);
            }
        }
        listaDados = listaDados.stream().sorted(comparator).collect(Collectors.toList());
        return listaDados;
    }

    /**
     * Associa as colunas para a estrutura de relatorio.
     *
     * @param reportBuilder referencioa do ReportBuilder
     * @param classEntity classe da entidade corrente
     * @param columnsList colunas da lista
     * @param listaGroup colunas de agrupamento
     */
    @Override
    public void configColumns(ReportBuilder reportBuilder, Class<?> classEntity, List<IColumnList> columnsList, Collection<Map<String, String>> listaGroup) {
        // Remembers the columns summed in the global footer, so that each group footer can sum the
        // same columns.
        List<String> listaCampoNumerico = new ArrayList<String>();
        int i = 0;
        for (IColumnList columnList : columnsList) {
            i++;
            Class<?> classAttribute;
            // The column type comes from the declared field, or from the column's own type when no
            // field is found.
            if (ReflectionUtils.isAttribute(classEntity, columnList.getField(), true)) {
                Field field = ReflectionUtils.getField(classEntity, columnList.getField());
                classAttribute = (field == null) ? columnList.getType().getClassType() : field.getType();
            } else {
                // When no attribute matches, a getter name is derived by capitalizing the first
                // letter: "valorTotal" becomes "getValorTotal". Its return type is used, or the
                // column's own type when no getter is found.
                Method method = ReflectionUtils.getGetter(classEntity, "get" + columnList.getField().substring(0, 1).toUpperCase() + columnList.getField().substring(1),
                    true);
                classAttribute = (method == null) ? columnList.getType().getClassType() : method.getReturnType();
            }
            // A width of 0 means "use the default width for this column type".
            int width = columnList.getWidth().intValue() == 0 ? columnList.getType().getWidthXhtml() : columnList.getWidth().intValue();
            reportBuilder.addField(columnList.getTitle(), columnList.getField(), width, classAttribute);
            // The first column always gets the COUNT footer with the total label, even when it is
            // numeric and marked for totalizing.
            if (i == 1) {
                reportBuilder.addGlobalFooterVariable(BundleUtils.messageBundle("label.total") + " - ", columnList.getField(), DJCalculation.COUNT);
            } else if (Number.class.isAssignableFrom(classAttribute) && columnList.isTotalize()) {
                listaCampoNumerico.add(columnList.getField());
                reportBuilder.addGlobalFooterVariable(columnList.getField(), DJCalculation.SUM);
            } else {
                // Columns that are not summed still get a SYSTEM footer variable.
                reportBuilder.addGlobalFooterVariable(columnList.getField(), DJCalculation.SYSTEM);
            }
        }
        // With no grouping, the report keeps only the global footers.
        if (listaGroup == null) {
            return;
        }
        for (Map<String, String> item : listaGroup) {
            // Each group is keyed by the map's "attribute" entry.
            ReportGroupBuilder reportGroupBuilder = ReportGroupBuilder.createInstance(reportBuilder, item.get("attribute"));
            reportGroupBuilder.setGroupLayout(new GroupLayout(true, true, true, false, false));
            // Every group footer sums the same numeric columns collected above.
            for (String campo : listaCampoNumerico) {
                reportGroupBuilder = reportGroupBuilder.addFooterVariable(campo, DJCalculation.SUM);
            }
            ReportGroup reportGroup = reportGroupBuilder.build();
            reportBuilder.addGroup(reportGroup);
        }
    }

    /**
     * LinkedHashMap keeps the column order, so the spreadsheet columns follow columnsList. Two
     * columns with the same title would overwrite each other in a row.
     */
    private static List<Map<String, Object>> montaListaRegistro(Collection<?> listaDados, List<IColumnList> columnsList) {
        return listaDados.stream().map(line -> {
            Map<String, Object> mapRegistro = new LinkedHashMap<>();
            columnsList.stream().forEach(column -> {
                Object valorOriginal = ReflectionUtils.getValueByName(line, column.getField());
                String valorFormatado = JsfUtils.formatColumnDataTable(column.getType(), valorOriginal);
                mapRegistro.put(column.getTitle(), valorFormatado);
            });
            return mapRegistro;
        }).collect(Collectors.toList());
    }
}
