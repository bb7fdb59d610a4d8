/*
 * Wraps a DynamicJasper GroupBuilder to define one group of a report made by ReportBuilder.
 * createInstance looks up the grouping column by attribute name in that report's
 * DynamicReportBuilder, formats it and makes it the group's criteria column. Fluent methods then
 * add header and footer variables and labels, using three shared styles; the rest forward
 * unchanged to the wrapped GroupBuilder and return this for chaining. build turns the accumulated
 * GroupBuilder state into a DJGroup held by a ReportGroup.
 */
package br.com.pelveria.core.report;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJCrosstab;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DJValueFormatter;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.entities.DJGroupVariable;
import ar.com.fdvs.dj.domain.entities.Subreport;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import br.com.pelveria.core.util.MessagePropertiesUtils;

import jakarta.persistence.metamodel.SingularAttribute;

public class ReportGroupBuilder {

    /**
     * Receives every group setting; build reads it.
     */
    private GroupBuilder groupBuilder = new GroupBuilder();
    /**
     * Copied from the ReportBuilder in createInstance and used only for findColumn lookups by
     * attribute name.
     */
    private DynamicReportBuilder dynamicReportBuilder;
    /**
     * Passed to ReportUtils.format for the grouping column and used for every header variable
     * label.
     */
    private Style styleHeader = new Style();
    /**
     * Used for the label set by withFooterLabel and for footer variable labels.
     */
    private Style styleFooter;
    /**
     * Passed to ReportUtils.format and used as the value style of header variables and of footer
     * variables other than SUM, COUNT and AVERAGE.
     */
    private Style styleColumn;

    /**
     * Private, so instances come only from createInstance, which also sets dynamicReportBuilder
     * and the criteria column; all three styles start bold and centred.
     */
    private ReportGroupBuilder() {
        styleHeader.getFont().setBold(true);
        styleHeader.setHorizontalAlign(HorizontalAlign.CENTER);

        styleFooter = new Style();
        styleFooter.getFont().setBold(true);
        styleFooter.setHorizontalAlign(HorizontalAlign.CENTER);

        styleColumn = new Style();
        styleColumn.getFont().setBold(true);
        styleColumn.setHorizontalAlign(HorizontalAlign.CENTER);
    }

    public static ReportGroupBuilder createInstance(ReportBuilder reportBuilder, String attribute) {
        // The attribute is formatted as a String column.
        return createInstance(reportBuilder, attribute, String.class);
    }

    public static ReportGroupBuilder createInstance(ReportBuilder reportBuilder, SingularAttribute<?, ?> attribute) {
        // Name and Java type both come from the JPA metamodel attribute, so formatting follows the
        // entity field's type.
        return createInstance(reportBuilder, attribute.getName(), attribute.getJavaType());
    }

    public static ReportGroupBuilder createInstance(ReportBuilder reportBuilder, String attribute, Class<?> type) {
        ReportGroupBuilder reportGroupBuilder = new ReportGroupBuilder();
        reportGroupBuilder.dynamicReportBuilder = reportBuilder.getDynamicReportBuilder();
        // The cast below requires the column found for this attribute to be a PropertyColumn; any
        // other AbstractColumn subclass throws ClassCastException.
        AbstractColumn abstractColumn = ReportUtils.findColumn(reportGroupBuilder.dynamicReportBuilder, attribute);
        ReportUtils.format(type, abstractColumn, reportGroupBuilder.styleHeader, reportGroupBuilder.styleColumn);
        reportGroupBuilder.setCriteriaColumn((PropertyColumn) abstractColumn);
        return reportGroupBuilder;
    }

    public ReportGroupBuilder withFooterLabel(String text) {
        DJGroupLabel glabel = new DJGroupLabel(text, styleFooter);
        this.setFooterLabel(glabel);
        // Also resets the layout to GroupLayout.DEFAULT, so a setGroupLayout call made earlier is
        // replaced; call setGroupLayout after this to keep another layout.
        this.setGroupLayout(GroupLayout.DEFAULT);
        return this;
    }

    public ReportGroupBuilder addFooterVariable(String attribute, DJCalculation dJCalculation) {
        addFooterVariable(null, attribute, dJCalculation);
        return this;
    }

    public ReportGroupBuilder addFooterVariable(String title, String attribute, DJCalculation dJCalculation) {
        // A null title adds the variable without a label.
        DJGroupLabel glabel = title == null ? null : new DJGroupLabel(title, styleFooter);
        Style style;
        // equals is called on the constants, so a null calculation falls to the else branch. For
        // example, addFooterVariable("Total", "valor", DJCalculation.SUM) sums the valor column
        // with a copy of styleColumn from cloneStyleRight under a Total label, while HIGHEST would
        // use styleColumn itself.
        if (DJCalculation.SUM.equals(dJCalculation)
                || DJCalculation.COUNT.equals(dJCalculation)
                || DJCalculation.AVERAGE.equals(dJCalculation)) {
            style = ReportUtils.cloneStyleRight(styleColumn);
        } else {
            style = styleColumn;
        }
        AbstractColumn abstractColumn = ReportUtils.findColumn(dynamicReportBuilder, attribute);
        // Passes a null formatter, so the value is shown without a custom formatter.
        this.addFooterVariable(abstractColumn, dJCalculation, style, null, glabel);
        return this;
    }

    public ReportGroupBuilder addHeaderVariable(SingularAttribute<?, ?> attribute, DJCalculation dJCalculation) {
        // The title is read from the bundle.bundle resource under label.<attribute name>; an
        // attribute named valor is titled by the key label.valor.
        this.addHeaderVariable(MessagePropertiesUtils.messageBundle("bundle.bundle", "label." + attribute.getName()), attribute.getName(), dJCalculation);
        return this;
    }

    public ReportGroupBuilder addHeaderVariable(String attribute, DJCalculation dJCalculation) {
        this.addHeaderVariable(null, attribute, dJCalculation);
        return this;
    }

    public ReportGroupBuilder addHeaderVariable(String title, String attribute, DJCalculation dJCalculation) {
        // Header labels use styleHeader, while the value keeps styleColumn for every calculation,
        // unlike the footer which gives SUM, COUNT and AVERAGE a copied style.
        DJGroupLabel glabel = title == null ? null : new DJGroupLabel(title, styleHeader);
        AbstractColumn abstractColumn = ReportUtils.findColumn(dynamicReportBuilder, attribute);
        this.addHeaderVariable(abstractColumn, dJCalculation, styleColumn, null, glabel);
        return this;
    }

    public ReportGroup build() {
        ReportGroup reportGroup = new ReportGroup();
        // Builds from whatever has been added to groupBuilder so far.
        reportGroup.setDjGroup(groupBuilder.build());
        return reportGroup;
    }

    /**
     * Replaces the header style's Font object; the size, bold, italic and underline setters below
     * edit whichever Font it then holds, so call this first or their earlier changes are discarded
     * with the old Font.
     */
    public ReportGroupBuilder withHeaderFont(Font font) {
        styleHeader.setFont(font);
        return this;
    }

    public ReportGroupBuilder withHeaderFontSize(float size) {
        styleHeader.getFont().setFontSize(size);
        return this;
    }

    public ReportGroupBuilder withHeaderFontBold(boolean bold) {
        styleHeader.getFont().setBold(bold);
        return this;
    }

    public ReportGroupBuilder withHeaderFontItalic(boolean italic) {
        styleHeader.getFont().setItalic(italic);
        return this;
    }

    public ReportGroupBuilder withHeaderFontUnderline(boolean underline) {
        styleHeader.getFont().setUnderline(underline);
        return this;
    }

    public ReportGroupBuilder withHeaderFontAlign(HorizontalAlign horizontalAlign) {
        styleHeader.setHorizontalAlign(horizontalAlign);
        return this;
    }

    /**
     * Same rule as for the header: replacing the Font discards earlier footer size, bold, italic
     * and underline changes.
     */
    public ReportGroupBuilder withFooterFont(Font font) {
        styleFooter.setFont(font);
        return this;
    }

    public ReportGroupBuilder withFooterFontSize(float size) {
        styleFooter.getFont().setFontSize(size);
        return this;
    }

    public ReportGroupBuilder withFooterFontBold(boolean bold) {
        styleFooter.getFont().setBold(bold);
        return this;
    }

    public ReportGroupBuilder withFooterFontItalic(boolean italic) {
        styleFooter.getFont().setItalic(italic);
        return this;
    }

    public ReportGroupBuilder withFooterFontUnderline(boolean underline) {
        styleFooter.getFont().setUnderline(underline);
        return this;
    }

    public ReportGroupBuilder withFooterFontAlign(HorizontalAlign horizontalAlign) {
        styleFooter.setHorizontalAlign(horizontalAlign);
        return this;
    }


    /**
     * hashCode and equals both delegate to the wrapped GroupBuilder, so two wrappers of equal
     * builders hash and compare alike.
     */
    public int hashCode() {
        return groupBuilder.hashCode();
    }

    /**
     * createInstance already calls this with the column found for its attribute.
     */
    public ReportGroupBuilder setCriteriaColumn(PropertyColumn column) {
        groupBuilder.setCriteriaColumn(column);
        return this;
    }

    /**
     * From here on, methods pass their arguments unchanged to the GroupBuilder method of the same
     * name and return this for chaining.
     */
    public ReportGroupBuilder addHeaderVariable(DJGroupVariable variable) {
        groupBuilder.addHeaderVariable(variable);
        return this;
    }

    public ReportGroupBuilder addHeaderVariable(AbstractColumn column, DJCalculation operation) {
        groupBuilder.addHeaderVariable(column, operation);
        return this;
    }

    public boolean equals(Object obj) {
        // For any other argument, including null, the argument is compared with the wrapped
        // GroupBuilder itself.
        if (obj instanceof ReportGroupBuilder) {
            return groupBuilder.equals(((ReportGroupBuilder) obj).groupBuilder);
        }
        return groupBuilder.equals(obj);
    }

    public ReportGroupBuilder addHeaderVariable(AbstractColumn column, DJCalculation operation, Style style) {
        groupBuilder.addHeaderVariable(column, operation, style);
        return this;
    }

    public ReportGroupBuilder addHeaderVariable(AbstractColumn column, DJCalculation operation, Style style, DJValueFormatter formatter) {
        groupBuilder.addHeaderVariable(column, operation, style, formatter);
        return this;
    }

    public ReportGroupBuilder addHeaderVariable(AbstractColumn column, DJCalculation operation, Style style, DJValueFormatter formatter, DJGroupLabel label) {
        groupBuilder.addHeaderVariable(column, operation, style, formatter, label);
        return this;
    }

    public ReportGroupBuilder addHeaderVariable(AbstractColumn column, CustomExpression valueExpression) {
        groupBuilder.addHeaderVariable(column, valueExpression);
        return this;
    }

    public ReportGroupBuilder addHeaderVariable(AbstractColumn column, CustomExpression valueExpression, Style style) {
        groupBuilder.addHeaderVariable(column, valueExpression, style);
        return this;
    }

    public ReportGroupBuilder addFooterVariable(DJGroupVariable variable) {
        groupBuilder.addFooterVariable(variable);
        return this;
    }

    public ReportGroupBuilder addFooterVariable(AbstractColumn column, DJCalculation operation) {
        groupBuilder.addFooterVariable(column, operation);
        return this;
    }

    public ReportGroupBuilder addFooterVariable(AbstractColumn column, DJCalculation operation, Style style) {
        groupBuilder.addFooterVariable(column, operation, style);
        return this;
    }

    public ReportGroupBuilder addFooterVariable(AbstractColumn column, DJCalculation operation, Style style, DJValueFormatter valueFormatter) {
        groupBuilder.addFooterVariable(column, operation, style, valueFormatter);
        return this;
    }

    public ReportGroupBuilder addFooterVariable(AbstractColumn column, DJCalculation operation, Style style, DJValueFormatter valueFormatter, DJGroupLabel label) {
        groupBuilder.addFooterVariable(column, operation, style, valueFormatter, label);
        return this;
    }

    public ReportGroupBuilder addFooterVariable(AbstractColumn column, CustomExpression valueExpression) {
        groupBuilder.addFooterVariable(column, valueExpression);
        return this;
    }

    public ReportGroupBuilder addFooterVariable(AbstractColumn column, CustomExpression valueExpression, Style style) {
        groupBuilder.addFooterVariable(column, valueExpression, style);
        return this;
    }

    public ReportGroupBuilder addVariable(String name, String property, String className, DJCalculation operation) {
        groupBuilder.addVariable(name, property, className, operation);
        return this;
    }

    public ReportGroupBuilder addVariable(String name, ColumnProperty prop, DJCalculation operation) {
        groupBuilder.addVariable(name, prop, operation);
        return this;
    }

    public ReportGroupBuilder addVariable(String name, AbstractColumn column, DJCalculation operation) {
        groupBuilder.addVariable(name, column, operation);
        return this;
    }

    public ReportGroupBuilder setHeaderHeight(int height) {
        groupBuilder.setHeaderHeight(height);
        return this;
    }

    public ReportGroupBuilder setHeaderHeight(int height, boolean fitHeightToContent) {
        groupBuilder.setHeaderHeight(height, fitHeightToContent);
        return this;
    }

    public ReportGroupBuilder setFooterHeight(int height) {
        groupBuilder.setFooterHeight(height);
        return this;
    }

    public ReportGroupBuilder setFooterHeight(int height, boolean fitHeightToConent) {
        groupBuilder.setFooterHeight(height, fitHeightToConent);
        return this;
    }

    public ReportGroupBuilder setHeaderVariablesHeight(int height) {
        groupBuilder.setHeaderVariablesHeight(height);
        return this;
    }

    public ReportGroupBuilder setFooterVariablesHeight(int height) {
        groupBuilder.setFooterVariablesHeight(height);
        return this;
    }

    /**
     * withFooterLabel also calls this with GroupLayout.DEFAULT, so whichever call comes last sets
     * the layout.
     */
    public ReportGroupBuilder setGroupLayout(GroupLayout layout) {
        groupBuilder.setGroupLayout(layout);
        return this;
    }

    public ReportGroupBuilder setDefaultFooterVariableStyle(Style defaultFooterVariableStyle) {
        groupBuilder.setDefaultFooterVariableStyle(defaultFooterVariableStyle);
        return this;
    }

    public ReportGroupBuilder setDefaultHeaderVariableStyle(Style defaultHeaderVariableStyle) {
        groupBuilder.setDefaultHeaderVariableStyle(defaultHeaderVariableStyle);
        return this;
    }

    /**
     * The text is that of the wrapped GroupBuilder.
     */
    public String toString() {
        return groupBuilder.toString();
    }

    public ReportGroupBuilder addHeaderSubreport(Subreport subreport) {
        groupBuilder.addHeaderSubreport(subreport);
        return this;
    }

    public ReportGroupBuilder addFooterSubreport(Subreport subreport) {
        groupBuilder.addFooterSubreport(subreport);
        return this;
    }

    public ReportGroupBuilder setStartInNewPage(boolean bool) {
        groupBuilder.setStartInNewPage(bool);
        return this;
    }

    public ReportGroupBuilder setStartInNewColumn(boolean bool) {
        groupBuilder.setStartInNewColumn(bool);
        return this;
    }

    public ReportGroupBuilder addColumnHeaderStyle(AbstractColumn column, Style style) {
        groupBuilder.addColumnHeaderStyle(column, style);
        return this;
    }

    public ReportGroupBuilder setDefaultColumnHeaderStyle(Style style) {
        groupBuilder.setDefaultColumnHeaderStyle(style);
        return this;
    }

    public ReportGroupBuilder setAllowHeaderSplit(boolean headerSplit) {
        groupBuilder.setAllowHeaderSplit(headerSplit);
        return this;
    }

    public ReportGroupBuilder setAllowFooterSplit(boolean footerSplit) {
        groupBuilder.setAllowFooterSplit(footerSplit);
        return this;
    }

    public ReportGroupBuilder setAllowSplitting(boolean headerSplit, boolean footerSplit) {
        groupBuilder.setAllowSplitting(headerSplit, footerSplit);
        return this;
    }

    /**
     * withFooterLabel calls this with a label built from styleFooter.
     */
    public ReportGroupBuilder setFooterLabel(DJGroupLabel label) {
        groupBuilder.setFooterLabel(label);
        return this;
    }

    public ReportGroupBuilder setReprintHeaderOnEachPage(boolean bool) {
        groupBuilder.setReprintHeaderOnEachPage(bool);
        return this;
    }

    public ReportGroupBuilder addHeaderCrosstab(DJCrosstab cross) {
        groupBuilder.addHeaderCrosstab(cross);
        return this;
    }

    public ReportGroupBuilder addFooterCrosstab(DJCrosstab cross) {
        groupBuilder.addFooterCrosstab(cross);
        return this;
    }

    public ReportGroupBuilder setResetPageNumber(boolean resetPageNumber) {
        groupBuilder.setResetPageNumber(resetPageNumber);
        return this;
    }

}
