/*
 * Declares a serializable contract for turning a collection of list results into export files in
 * five formats: Excel, CSV, PDF, text and XML. Each format appears twice, once returning a raw
 * InputStream and once returning a PrimeFaces StreamedContent. configColumns takes a ReportBuilder
 * so that column setup can be applied to a report being built.
 */
package br.com.pelveria.core.crud.report;

import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.report.ReportBuilder;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.primefaces.model.StreamedContent;

/**
 * Extending Serializable lets implementations be stored within serialized object state.
 */
public interface IReportList extends Serializable {

	InputStream exportFormatExcel(Collection<?> result, List<IColumnList> columnsList, String valueSearch);

	InputStream exportFormatCsv(Collection<?> result, List<IColumnList> columnsList, String valueSearch);

	/**
	 * Unlike the Excel, CSV and XML exports, the PDF and text exports also take the search object,
	 * two collections of string maps, a title and a portrait flag.
	 */
	InputStream exportFormatPdf(ISearch<?> entityFilter, Collection<?> result, List<IColumnList> columnsList,
			Collection<Map<String, String>> extraColumns, Collection<Map<String, String>> extraColumnsSum,
			String title, boolean isPortrait, String invisibleSumColumns);

	InputStream exportFormatTxt(ISearch<?> entityFilter, Collection<?> result, List<IColumnList> columnsList,
			Collection<Map<String, String>> extraColumns, Collection<Map<String, String>> extraColumnsSum,
			String title, boolean isPortrait, String invisibleSumColumns);

	InputStream exportFormatXml(Collection<?> result, List<IColumnList> columnsList, String valueSearch);

	/**
	 * The same exports as downloads for the list screen (file name from the report label).
	 */
	StreamedContent exportExcel(Collection<?> result, List<IColumnList> columnsList, String labelReport);

	StreamedContent exportCsv(Collection<?> result, List<IColumnList> columnsList, String labelReport);

	StreamedContent exportXml(Collection<?> result, List<IColumnList> columnsList, String labelReport);

	StreamedContent exportPdf(ISearch<?> search, Collection<?> result, List<IColumnList> columnsList,
			Collection<Map<String, String>> listGroup, Collection<Map<String, String>> listOrder,
			String templateReport, boolean reportPortrait, String labelReport);

	StreamedContent exportTxt(ISearch<?> search, Collection<?> result, List<IColumnList> columnsList,
			Collection<Map<String, String>> listGroup, Collection<Map<String, String>> listOrder,
			String templateReport, boolean reportPortrait, String labelReport);

	/**
	 * Takes the row type as a Class, together with the column list and the extra column maps, and
	 * configures columns on the given builder.
	 */
	void configColumns(ReportBuilder build, Class<?> typeClass, List<IColumnList> columnsList,
			Collection<Map<String, String>> extraColumns);
}
