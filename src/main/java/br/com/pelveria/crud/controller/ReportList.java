/*
 * Turns a collection of entity rows into downloadable Excel, CSV, XML, TXT and PDF exports. Each
 * format is offered both as a PrimeFaces StreamedContent with a file name and content type and as
 * a bare InputStream. The Excel, CSV and XML paths first flatten the rows with listRecord into
 * ordered maps of column title to formatted text, then hand those maps to the matching utility
 * writer. The TXT and PDF paths instead configure a ReportBuilder with title, subtitle,
 * orientation, and the columns, footer totals and groups set by configColumns, and let it render.
 * Every public export catches any exception, logs it and returns null, so callers must check for
 * null.
 */
package br.com.pelveria.crud.controller;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.constants.GroupLayout;

import br.com.pelveria.core.crud.report.IReportList;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.excel.ExcelUtils;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.report.ReportBuilder;
import br.com.pelveria.core.report.ReportGroup;
import br.com.pelveria.core.report.ReportGroupBuilder;
import br.com.pelveria.core.type.FileType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.CsvUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import jakarta.enterprise.context.Dependent;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;
import org.primefaces.util.SerializableSupplier;

@Dependent
public class ReportList implements IReportList {

	/**
	 * The download name is the resolved bundle message for labelReport plus .xlsx, and the content
	 * type comes from FileType.EXCEL.
	 */
	@Override
	public StreamedContent exportExcel(final Collection<?> listData, final List<IColumnList> columnsList,
			final String labelReport) {
		// The bytes are copied into an in-memory input stream before the try closes the output
		// stream, so the returned content stays readable. The supplier keeps those bytes and hands
		// back a new stream over them on every call.
		try (final ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
			final InputStream inputStream = this.getInputStreamExcel(listData, columnsList, labelReport, fos);
			final byte[] bytes = inputStream.readAllBytes();

			//Cast para Serializable para que o supplier do stream possa ser serializado
			return DefaultStreamedContent.builder()
					.stream((SerializableSupplier<InputStream> & Serializable) () -> new ByteArrayInputStream(bytes))
					.contentType(FileType.EXCEL.getContentType())
					.name(BundleUtils.messageBundle(labelReport) + ".xlsx").build();
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}

	/**
	 * Writes the workbook into fos with a fixed sheet name and a title made of the
	 * label.relatorioDe message, a space and the resolved labelReport. It then returns a stream
	 * over a copy of fos's bytes, so the caller closing fos later does not affect the stream.
	 */
	private InputStream getInputStreamExcel(final Collection<?> listData, final List<IColumnList> columnsList,
			final String labelReport, final ByteArrayOutputStream fos) throws IOException {
		final List<Map<String, Object>> listaRegistro = ReportList.listRecord(listData, columnsList);
		ExcelUtils.generate("Listagem", BundleUtils.messageBundle("label.relatorioDe") + " " + BundleUtils.messageBundle(labelReport),
				listaRegistro, fos);
		return new ByteArrayInputStream(fos.toByteArray());
	}

	@Override
	public InputStream exportFormatExcel(final Collection<?> listData, final List<IColumnList> columnsList,
			final String labelReport) {
		// The returned stream stays readable after this try closes fos because getInputStreamExcel
		// wraps a byte copy, not fos itself.
		try (final ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
			return this.getInputStreamExcel(listData, columnsList, labelReport, fos);
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}

	@Override
	public StreamedContent exportCsv(final Collection<?> listData, final List<IColumnList> columnsList,
			final String labelReport) {
		// No output stream is involved here, so a plain try is enough; the bytes are read up front
		// so the supplier can rebuild a fresh stream on each call.
		try {
			final InputStream inputStream = this.getInputStreamCsv(listData, columnsList);
			final byte[] bytes = inputStream.readAllBytes();
			return DefaultStreamedContent.builder()
					.stream((SerializableSupplier<InputStream> & Serializable) () -> new ByteArrayInputStream(bytes))
					.contentType(FileType.CSV.getContentType())
					.name(BundleUtils.messageBundle(labelReport) + ".csv").build();
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}

	@Override
	public InputStream exportFormatCsv(final Collection<?> listData, final List<IColumnList> columnsList,
			final String labelReport) {
		try {
			return this.getInputStreamCsv(listData, columnsList);
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}

	/**
	 * CsvUtils receives both the flattened rows and columnsList, so the column definitions are
	 * available alongside the title-keyed maps.
	 */
	private InputStream getInputStreamCsv(final Collection<?> listData, final List<IColumnList> columnsList)
			throws IOException {
		final List<Map<String, Object>> listDataRecord = ReportList.listRecord(listData, columnsList);
		final StringBuilder sbResult = CsvUtils.generate(listDataRecord, columnsList);
		// getBytes with no argument encodes with the platform default charset, so how non-ASCII
		// text is encoded depends on the JVM setting.
		return new ByteArrayInputStream(sbResult.toString().getBytes());
	}

	@Override
	public StreamedContent exportTxt(final ISearch<?> search, final Collection<?> listaDados,
			final List<IColumnList> columnsList, final Collection<Map<String, String>> listGroup,
			final Collection<Map<String, String>> listOrder, final String templateReport,
			final boolean reportPortrait, final String labelReport) {
		try {
			final ReportBuilder reportBuilder = this.getReportBuilderTxt(search, listaDados, columnsList, listGroup,
					listOrder, reportPortrait, labelReport);
			return reportBuilder.exportTxt(BundleUtils.messageBundle(labelReport));
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}

	@Override
	public InputStream exportFormatTxt(final ISearch<?> search, final Collection<?> listaDados,
			final List<IColumnList> columnsList, final Collection<Map<String, String>> listGroup,
			final Collection<Map<String, String>> listOrder, final String templateReport,
			final boolean reportPortrait, final String labelReport) {
		try {
			final ReportBuilder reportBuilder = this.getReportBuilderTxt(search, listaDados, columnsList, listGroup,
					listOrder, reportPortrait, labelReport);
			return reportBuilder.exportFormatTxt(BundleUtils.messageBundle(labelReport));
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}

	/**
	 * Builds the TXT report the same way getReportBuilder builds the PDF one; the two paths differ
	 * only in which ReportBuilder export method the caller invokes.
	 */
	private ReportBuilder getReportBuilderTxt(final ISearch<?> search, final Collection<?> listaDados,
			final List<IColumnList> columnsList, final Collection<Map<String, String>> listGroup,
			final Collection<Map<String, String>> listOrder, final boolean reportPortrait,
			final String labelReport) {
		final Class<?> classEntity = search.getClassReturn();
		String agrupamento = "";
		if (listGroup != null) {
			// Joins the label entry of each map in list order. For example, labels Cidade and
			// Estado give the label.agrupamento message followed by ': Cidade, Estado'. A null
			// list leaves this segment empty.
			agrupamento = BundleUtils.messageBundle("label.agrupamento") + ": "
					+ listGroup.stream().map(m -> m.get("label")).collect(Collectors.joining(", "));
		}
		String ordenacao = "";
		if (listOrder != null) {
			ordenacao = BundleUtils.messageBundle("label.ordenacao") + ": "
					+ listOrder.stream().map(m -> m.get("label")).collect(Collectors.joining(", "));
		}
		// The subtitle always has three parts joined by ' - '. When both grouping and ordering are
		// null it ends with two adjacent separators after the filter description.
		final ReportBuilder reportBuilder = ReportBuilder.createInstance()
				.setTitle(BundleUtils.messageBundle("label.relatorioDe") + " " + BundleUtils.messageBundle(labelReport))
				.setSubtitle(search.getDescriptionFilter() + " - " + agrupamento + " - " + ordenacao)
				.withListData(listaDados);

		reportBuilder.addGrandTotalLegend("");

		if (reportPortrait) {
			reportBuilder.withPortraitOrientation();
		} else {
			reportBuilder.withLandscapeOrientation();
		}

		// configColumns adds fields, footer variables and groups to this same builder, so it must
		// run before the builder is returned for export.
		this.configColumns(reportBuilder, classEntity, columnsList, listGroup);
		return reportBuilder;
	}

	@Override
	public StreamedContent exportXml(final Collection<?> listData, final List<IColumnList> columnsList,
			final String labelReport) {
		try {
			final InputStream inputStream = this.getInputStreamXml(listData, columnsList);
			final byte[] bytes = inputStream.readAllBytes();
			return DefaultStreamedContent.builder()
					.stream((SerializableSupplier<InputStream> & Serializable) () -> new ByteArrayInputStream(bytes))
					.contentType(FileType.XML.getContentType())
					.name(BundleUtils.messageBundle(labelReport) + ".xml").build();
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}

	@Override
	public InputStream exportFormatXml(final Collection<?> listData, final List<IColumnList> columnsList,
			final String labelReport) {
		try {
			return this.getInputStreamXml(listData, columnsList);
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}

	private InputStream getInputStreamXml(final Collection<?> listData, final List<IColumnList> columnsList)
			throws IOException {
		final List<Map<String, Object>> listDataRecord = ReportList.listRecord(listData, columnsList);
		// findAny on an empty listData yields an empty Optional, and get then throws
		// NoSuchElementException, which exportXml and exportFormatXml catch, log and turn into
		// null. The class of one arbitrary element is passed to XmlUtils for all rows.
		final Optional<?> optional = listData.stream().findAny();
		final StringBuilder sbResult = XmlUtils.generate(optional.get().getClass(), listDataRecord, columnsList);

		return new ByteArrayInputStream(sbResult.toString().getBytes());
	}

	/**
	 * The resolved labelReport message is handed to ReportBuilder.exportPdf, which builds the
	 * StreamedContent itself.
	 */
	@Override
	public StreamedContent exportPdf(final ISearch<?> search, final Collection<?> listaDados,
			final List<IColumnList> columnsList, final Collection<Map<String, String>> listGroup,
			final Collection<Map<String, String>> listOrder, final String templateReport,
			final boolean reportPortrait, final String labelReport) {
		try {
			final ReportBuilder reportBuilderPdf = this.getReportBuilder(search, listaDados, columnsList, listGroup,
					listOrder, reportPortrait, labelReport);
			return reportBuilderPdf.exportPdf(BundleUtils.messageBundle(labelReport));
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}

	@Override
	public InputStream exportFormatPdf(final ISearch<?> search, final Collection<?> listaDados,
			final List<IColumnList> columnsList, final Collection<Map<String, String>> listGroup,
			final Collection<Map<String, String>> listOrder, final String templateReport,
			final boolean reportPortrait, final String labelReport) {
		try {
			final ReportBuilder reportBuilderPdf = this.getReportBuilder(search, listaDados, columnsList, listGroup,
					listOrder, reportPortrait, labelReport);
			return reportBuilderPdf.exportFormatPdf(BundleUtils.messageBundle(labelReport));
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}

	private ReportBuilder getReportBuilder(final ISearch<?> search, final Collection<?> listaDados,
			final List<IColumnList> columnsList, final Collection<Map<String, String>> listGroup,
			final Collection<Map<String, String>> listOrder, final boolean reportPortrait,
			final String labelReport) {
		final Class<?> classEntity = search.getClassReturn();
		String agrupamento = "";
		if (listGroup != null) {
			agrupamento = BundleUtils.messageBundle("label.agrupamento") + ": "
					+ listGroup.stream().map(m -> m.get("label")).collect(Collectors.joining(", "));
		}
		String ordenacao = "";
		if (listOrder != null) {
			ordenacao = BundleUtils.messageBundle("label.ordenacao") + ": "
					+ listOrder.stream().map(m -> m.get("label")).collect(Collectors.joining(", "));
		}
		final ReportBuilder reportBuilder = ReportBuilder.createInstance()
				.setTitle(BundleUtils.messageBundle("label.relatorioDe") + " " + BundleUtils.messageBundle(labelReport))
				.setSubtitle(search.getDescriptionFilter() + " - " + agrupamento + " - " + ordenacao)
				.withListData(listaDados);

		reportBuilder.addGrandTotalLegend("");

		if (reportPortrait) {
			reportBuilder.withPortraitOrientation();
		} else {
			reportBuilder.withLandscapeOrientation();
		}

		this.configColumns(reportBuilder, classEntity, columnsList, listGroup);
		return reportBuilder;
	}

	/**
	 * Walks columnsList in order, registering each column as a report field with a resolved Java
	 * type and width, and attaching one footer calculation per column. Afterwards it adds one
	 * group per listaGroup entry, whose footers sum the totalized numeric columns.
	 */
	@Override
	public void configColumns(final ReportBuilder reportBuilder, final Class<?> classEntity, final List<IColumnList> columnsList,
			final Collection<Map<String, String>> listaGroup) {
		final List<String> listaCampoNumerico = new ArrayList<>();
		int i = 0;
		for (final IColumnList columnList : columnsList) {
			i++;
			final Class<?> classAttribute;
			// Type resolution tries three sources in order. Fields starting with dynamicColumn are
			// always String. A declared attribute uses its Field type, falling back to the
			// column's own type class when no Field is found. Otherwise a getter named get plus
			// the capitalised field supplies the return type (e.g. valorTotal gives
			// getValorTotal), with the same fallback.
			if (columnList.getField().startsWith("dynamicColumn")) {
				classAttribute = String.class;
			} else if (ReflectionUtils.isAttribute(classEntity, columnList.getField(), true)) {
				final Field field = ReflectionUtils.getField(classEntity, columnList.getField());
				classAttribute = field == null ? columnList.getType().getClassType() : field.getType();
			} else {
				final Method method = ReflectionUtils.getGetter(classEntity,
						"get" + columnList.getField().substring(0, 1).toUpperCase() + columnList.getField().substring(1), true);
				classAttribute = method == null ? columnList.getType().getClassType() : method.getReturnType();
			}

			// A width of 0 falls back to the default width of the column's type, while any other
			// value, e.g. 120, is used as is.
			final int width = (columnList.getWidth().intValue() == 0) ? columnList.getType().getWidthXhtml()
					: columnList.getWidth().intValue();

			reportBuilder.addField(columnList.getTitle(), columnList.getField(), width, classAttribute);

			// The first column always gets a COUNT footer labelled with the label.total message,
			// even if it is numeric. Later columns get SUM only when their type is a Number
			// subclass and isTotalize is true, and SYSTEM otherwise. A primitive type such as int
			// is not assignable to Number, so it falls to SYSTEM.
			if (i == 1) {
				reportBuilder.addGlobalFooterVariable(BundleUtils.messageBundle("label.total") + " - ", columnList.getField(), DJCalculation.COUNT);
			} else if (Number.class.isAssignableFrom(classAttribute) && columnList.isTotalize()) {
				// Only the SUM columns are remembered, because they are the ones that receive
				// subtotals in each group footer below.
				listaCampoNumerico.add(columnList.getField());
				reportBuilder.addGlobalFooterVariable(columnList.getField(), DJCalculation.SUM);
			} else {
				reportBuilder.addGlobalFooterVariable(columnList.getField(), DJCalculation.SYSTEM);
			}
		}

		// Without grouping, the fields and footers above are the whole configuration.
		if (listaGroup == null) {
			return;
		}

		// Each map's attribute entry names the field to group by, and groups are added in
		// listaGroup order with the same five layout flags. For example, totalized valor and
		// quantidade columns give every group two SUM subtotals.
		for (final Map<String, String> item : listaGroup) {
			ReportGroupBuilder reportGroupBuilder = ReportGroupBuilder.createInstance(reportBuilder, item.get("attribute"));
			reportGroupBuilder.setGroupLayout(new GroupLayout(true, true, true, false, false));
			for (final String campo : listaCampoNumerico) {
				// The return value of addFooterVariable is kept, so each following call is made on
				// the builder it returned.
				reportGroupBuilder = reportGroupBuilder.addFooterVariable(campo, DJCalculation.SUM);
			}
			final ReportGroup reportGroup = reportGroupBuilder.build();
			reportBuilder.addGroup(reportGroup);
		}
	}

	/**
	 * Produces one LinkedHashMap per row, keyed by column title in columnsList order, holding the
	 * formatted values from JsfUtils.formatColumnDataTable. When two columns share a title they
	 * share one key: the later value overwrites the earlier but keeps the first column's position.
	 */
	public static List<Map<String, Object>> listRecord(final Collection<?> listData, final List<IColumnList> columnsList) {
		return listData.stream().map(line -> {
			final Map<String, Object> mapRegistro = new LinkedHashMap<>();
			columnsList.forEach(column -> {
				final Object valorOriginal;
				if (column.isDynamicColumn()) {
					// A dynamic field such as dynamicColumn.cor is looked up under key cor in the
					// row's own dynamicColumn map. That map is read by reflection and cast
					// unchecked, so the row must hold a Map under that name.
					final String columnName = column.getField().replace("dynamicColumn.", "");
					@SuppressWarnings("unchecked")
					final Map<String, Object> dynamicColumn = (Map<String, Object>) ReflectionUtils.getValueByName(line, "dynamicColumn");
					valorOriginal = dynamicColumn.get(columnName);
				} else {
					valorOriginal = ReflectionUtils.getValueByName(line, column.getField());
				}
				final String valorFormatado = JsfUtils.formatColumnDataTable(column.getType(), valorOriginal);
				mapRegistro.put(column.getTitle(), valorFormatado);
			});
			return mapRegistro;
		}).collect(Collectors.toList());
	}

}
