package br.com.pelveria.core.report;

import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

/**
 * Column helpers shared by ReportBuilder and ReportGroupBuilder.
 */
public final class ReportUtils {

    private ReportUtils() {
    }

    /**
     * The column of the report whose property is the given attribute, or null when none is.
     */
    public static AbstractColumn findColumn(DynamicReportBuilder dynamicReportBuilder, String attribute) {
        for (Object column : dynamicReportBuilder.getColumns()) {
            if (column instanceof PropertyColumn && ((PropertyColumn) column).getColumnProperty() != null
                    && attribute.equals(((PropertyColumn) column).getColumnProperty().getProperty())) {
                return (AbstractColumn) column;
            }
        }
        return null;
    }

    /**
     * Aligns the header and detail styles by type (numbers right, dates and booleans centered,
     * anything else left), gives numbers and dates their pattern (#,##0.00, #,##0, dd/MM/yyyy)
     * and sets both styles on the column.
     */
    public static void format(Class<?> type, AbstractColumn column, Style styleHeader, Style styleDetail) {
        HorizontalAlign align = HorizontalAlign.LEFT;
        if (BigDecimal.class.equals(type) || Double.class.equals(type) || Float.class.equals(type)
                || double.class.equals(type) || float.class.equals(type)) {
            align = HorizontalAlign.RIGHT;
            column.setPattern("#,##0.00");
        } else if (Number.class.isAssignableFrom(type) || (type.isPrimitive() && !boolean.class.equals(type))) {
            align = HorizontalAlign.RIGHT;
            column.setPattern("#,##0");
        } else if (Date.class.isAssignableFrom(type)) {
            align = HorizontalAlign.CENTER;
            column.setPattern("dd/MM/yyyy");
        } else if (LocalDate.class.equals(type) || LocalDateTime.class.equals(type)
                || Boolean.class.equals(type) || boolean.class.equals(type)) {
            align = HorizontalAlign.CENTER;
        }
        styleHeader.setHorizontalAlign(align);
        styleDetail.setHorizontalAlign(align);
        column.setHeaderStyle(styleHeader);
        column.setStyle(styleDetail);
    }

    /**
     * A copy of the style aligned to the right (the font object is shared).
     */
    public static Style cloneStyleRight(Style style) {
        try {
            Style clone = (Style) style.clone();
            clone.setHorizontalAlign(HorizontalAlign.RIGHT);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
