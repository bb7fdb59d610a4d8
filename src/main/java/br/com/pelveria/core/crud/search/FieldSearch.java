/*
 * Holds the settings of one search filter in package-visible fields, so code in this package can
 * set any of them directly. Code outside sets them through the chainable methods, each of which
 * assigns one field and returns this, and reads them through the getters. Of all the fields, only
 * condition and value also have plain setters.
 */
package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One filter of a search screen, made from a search annotation or by newSearchField. The filter
 * adds a condition only while it is active and has a value; a where-JPA filter adds its JPQL
 * condition whenever it is active.
 */
public class FieldSearch implements Serializable {

    /**
     * The search annotation this filter was made from, when it came from one.
     */
    Class<? extends Annotation> annotation;
    /**
     * Key of the filter in the search's map of FieldSearch entries; createId keeps it unique
     * there.
     */
    String id;
    String field;
    String label;
    String description;
    FieldType type;
    /**
     * Empty means no mask: isHasMask answers false for both empty and null.
     */
    String mask = "";
    /**
     * Stays EQUAL until setCondition is called.
     */
    ConditionSearchType condition = ConditionSearchType.EQUAL;
    /**
     * Empty by default; a JPQL condition here makes this a where-JPA filter, whose parameters go
     * in paramsWhereJpa.
     */
    String where = "";
    Object value;
    /**
     * Starts true; active(false) is the only way shown to switch a filter off from outside the
     * package.
     */
    boolean active = true;
    boolean hide;
    boolean disabled;
    boolean noClearValueByButton;
    boolean visibleCondition = true;
    boolean disableCondition;
    int row;
    int column;
    int span;
    String toolTip = "";
    boolean zeroLeft;
    int quantityZeroLeft;
    /**
     * Tab the filter sits on, starting on "label.main".
     */
    String tab = "label.main";
    String fieldItems = "";
    String fieldShow = "";
    Class<?> converterJsf;
    Class<?> enumeration;
    /**
     * Final and handed out live by getParamsWhereJpa, so parameters are added through the getter;
     * LinkedHashMap keeps them in the order added.
     */
    final Map<String, Object> paramsWhereJpa = new LinkedHashMap<>();

    public static FieldSearch createInstance() {
        return new FieldSearch();
    }

    public FieldSearch annotation(Class<? extends Annotation> annotation) {
        this.annotation = annotation;
        return this;
    }

    public FieldSearch id(String id) {
        this.id = id;
        return this;
    }

    /**
     * hide, disabled and noClearValueByButton only set their flag to true; no method here clears
     * them.
     */
    public FieldSearch hide() {
        this.hide = true;
        return this;
    }

    public FieldSearch disabled() {
        this.disabled = true;
        return this;
    }

    public FieldSearch noClearValueByButton() {
        this.noClearValueByButton = true;
        return this;
    }

    public FieldSearch description(String description) {
        this.description = description;
        return this;
    }

    public FieldSearch active(boolean active) {
        this.active = active;
        return this;
    }

    public FieldSearch where(String where) {
        this.where = where;
        return this;
    }

    public FieldSearch value(Object value) {
        this.value = value;
        return this;
    }

    public Class<? extends Annotation> getAnnotation() {
        return annotation;
    }

    public String getId() {
        return id;
    }

    public String getField() {
        return field;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public FieldType getType() {
        return type;
    }

    public String getMask() {
        return mask;
    }

    /**
     * Null-safe: a mask set to null inside this package reads as no mask.
     */
    public boolean isHasMask() {
        return mask != null && !mask.isEmpty();
    }

    public ConditionSearchType getCondition() {
        return condition;
    }

    public void setCondition(ConditionSearchType condition) {
        this.condition = condition;
    }

    public String getWhere() {
        return where;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isNoClearValueByButton() {
        return noClearValueByButton;
    }

    public boolean isVisibleCondition() {
        return visibleCondition;
    }

    public boolean isDisableCondition() {
        return disableCondition;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getSpan() {
        return span;
    }

    public String getToolTip() {
        return toolTip;
    }

    public boolean isZeroLeft() {
        return zeroLeft;
    }

    public int getQuantityZeroLeft() {
        return quantityZeroLeft;
    }

    public String getTab() {
        return tab;
    }

    public String getFieldItems() {
        return fieldItems;
    }

    public String getFieldShow() {
        return fieldShow;
    }

    public Class<?> getConverterJsf() {
        return converterJsf;
    }

    public Class<?> getEnumeration() {
        return enumeration;
    }

    public Map<String, Object> getParamsWhereJpa() {
        return paramsWhereJpa;
    }
}
