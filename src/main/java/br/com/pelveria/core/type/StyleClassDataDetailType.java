package br.com.pelveria.core.type;

/**
 * Style of a dynamic action button on a data detail. It is kept apart from StyleClassMasterType,
 * so detail and master annotations cannot take each other's values. Each constant holds the
 * PrimeFaces severity class that getStyleClass returns, for example "ui-button-success".
 */
public enum StyleClassDataDetailType {
    SECONDARY("ui-button-secondary"),
    SUCCESS("ui-button-success"),
    INFO("ui-button-info"),
    WARNING("ui-button-warning"),
    HELP("ui-button-help"),
    DANGER("ui-button-danger");

    private final String styleClass;

    StyleClassDataDetailType(final String styleClass) {
        this.styleClass = styleClass;
    }

    public String getStyleClass() {
        return styleClass;
    }
}
