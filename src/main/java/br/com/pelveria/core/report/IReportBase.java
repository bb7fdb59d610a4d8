/*
 * Describes a report job: a base file name, captions (group, title, subtitle, filter, order), a
 * bean collection, a keyed parameter map and an output type, from which processReport or
 * generatePdf build the output. The four template sources return null by default, PDF is the
 * default type and beforeProcess does nothing.
 */
package br.com.pelveria.core.report;

import br.com.pelveria.core.type.FileType;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;

public interface IReportBase extends Serializable {

    String fileName();

    default String fileNameJrxml() {
        return null;
    }

    default String fileNameJasper() {
        return null;
    }

    default InputStream streamJrxml() {
        return null;
    }

    default InputStream streamJasper() {
        return null;
    }

    String group();

    String title();

    String subTitle();

    String filter();

    String order();

    InputStream processReport() throws Exception;

    Collection<?> getData();

    void addParam(String chave, Object conteudo);

    void removeParam(String chave);

    Object getParam(String chave);

    void clearParam();

    default FileType typeReport() {
        return FileType.PDF;
    }

    default void beforeProcess() {
    }

    File generatePdf();
}
