/*
 * Holds the settings of one menu entry: its label, action string, icon, order, flags for which
 * CRUD operation or dynamic kind it stands for, text for an optional confirmation prompt, and its
 * rendered and disabled state kept three ways (plain flags, expression strings and predicates).
 * The class only stores these values and never evaluates the strings or the predicates. Its two
 * derived checks, isCrud and isDynamic, read the stored flags and nothing else. The only
 * constructor takes the label, so every other field starts at its Java default (null, false or 0)
 * until a setter runs.
 */
package br.com.pelveria.model;

import java.io.Serializable;
import java.util.function.Predicate;

public class ItemMenuArch implements Serializable {

    private String id;

    private String value;

    private String valueDontSaveTask;

    private String action;

    /**
     * Kept as a plain string next to evaluationRendered and the rendered flag; nothing here keeps
     * the three in step.
     */
    private String elRendered;

    private String elDisabled;

    private String headerConfirmation;

    private String messageConfirmation;

    /**
     * Transient, so it is not written when the item is serialized: a deserialized copy has null
     * here even though elRendered, a plain string, survives.
     */
    private transient Predicate<Boolean> evaluationRendered;

    /**
     * Also transient, so it is null after deserialization, like evaluationRendered.
     */
    private transient Predicate<Boolean> evaluationDisabled;

    private String icon;

    /**
     * Starts at 0 when never set, so unset items share the same order value.
     */
    private int order;

    private boolean disabled;

    /**
     * Defaults to false, so a new item reports it is not rendered until setRendered(true) is
     * called.
     */
    private boolean rendered;

    private boolean insert;

    private boolean clone;

    private boolean change;

    private boolean consult;

    private boolean delete;

    private boolean print;

    private boolean dynamicDownload;

    private boolean dynamicWithData;

    private boolean dynamicNoData;

    private boolean confirmation;

    private boolean showMessageSuccess;

    /**
     * The label is the only value required at creation.
     */
    public ItemMenuArch(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueDontSaveTask() {
        return valueDontSaveTask;
    }

    public void setValueDontSaveTask(String valueDontSaveTask) {
        this.valueDontSaveTask = valueDontSaveTask;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public boolean isInsert() {
        return insert;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public boolean isClone() {
        return clone;
    }

    public void setClone(boolean clone) {
        this.clone = clone;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isConsult() {
        return consult;
    }

    public void setConsult(boolean consult) {
        this.consult = consult;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public boolean isDynamicDownload() {
        return dynamicDownload;
    }

    public void setDynamicDownload(boolean dynamicDownload) {
        this.dynamicDownload = dynamicDownload;
    }

    public boolean isDynamicWithData() {
        return dynamicWithData;
    }

    public void setDynamicWithData(boolean dynamicWithData) {
        this.dynamicWithData = dynamicWithData;
    }

    public boolean isDynamicNoData() {
        return dynamicNoData;
    }

    public void setDynamicNoData(boolean dynamicNoData) {
        this.dynamicNoData = dynamicNoData;
    }

    /**
     * Print and the dynamic flags do not count here: an item whose only flag is print returns
     * false, while one with only consult set returns true.
     */
    public boolean isCrud() {
        return isInsert() || isClone() || isChange() || isConsult() || isDelete();
    }

    public String getElRendered() {
        return elRendered;
    }

    public void setElRendered(String elRendered) {
        this.elRendered = elRendered;
    }

    public String getElDisabled() {
        return elDisabled;
    }

    public void setElDisabled(String elDisabled) {
        this.elDisabled = elDisabled;
    }

    public Predicate<Boolean> getEvaluationRendered() {
        return evaluationRendered;
    }

    public void setEvaluationRendered(Predicate<Boolean> evaluationRendered) {
        this.evaluationRendered = evaluationRendered;
    }

    public Predicate<Boolean> getEvaluationDisabled() {
        return evaluationDisabled;
    }

    public void setEvaluationDisabled(Predicate<Boolean> evaluationDisabled) {
        this.evaluationDisabled = evaluationDisabled;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getHeaderConfirmation() {
        return headerConfirmation;
    }

    public void setHeaderConfirmation(String headerConfirmation) {
        this.headerConfirmation = headerConfirmation;
    }

    public String getMessageConfirmation() {
        return messageConfirmation;
    }

    public void setMessageConfirmation(String messageConfirmation) {
        this.messageConfirmation = messageConfirmation;
    }

    public boolean isConfirmation() {
        return confirmation;
    }

    public void setConfirmation(boolean confirmation) {
        this.confirmation = confirmation;
    }

    public boolean isShowMessageSuccess() {
        return showMessageSuccess;
    }

    public void setShowMessageSuccess(boolean showMessageSuccess) {
        this.showMessageSuccess = showMessageSuccess;
    }

    /**
     * Only the with-data and no-data flags count: an item with just dynamicDownload set returns
     * false.
     */
    public boolean isDynamic() {
        return dynamicNoData || dynamicWithData;
    }
}
