package br.com.pelveria.core.type;

/**
 * Style of a dynamic action button on a master (list or data) screen. Each constant holds the PrimeFaces
 * severity class that getStyleClass returns, for example "ui-button-success".
 */
public enum StyleClassMasterType {
    SECONDARY("ui-button-secondary"),
    SUCCESS("ui-button-success"),
    INFO("ui-button-info"),
    WARNING("ui-button-warning"),
    HELP("ui-button-help"),
    DANGER("ui-button-danger");

    private final String styleClass;

    StyleClassMasterType(final String styleClass) {
        this.styleClass = styleClass;
    }

    public String getStyleClass() {
        return styleClass;
    }
}
