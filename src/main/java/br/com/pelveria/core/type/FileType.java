package br.com.pelveria.core.type;

/**
 * File formats offered for download, each with the MIME type sent as the response content type.
 */
public enum FileType {
    PDF("application/pdf"),
    EXCEL("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    CSV("text/csv"),
    DOC("application/msword"),
    TXT("text/plain"),
    XML("application/xml");

    private final String contentType;

    FileType(final String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
