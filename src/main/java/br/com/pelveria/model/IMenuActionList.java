/*
 * Per-entity flags saying whether the clone, change, consult and delete menu actions are visible
 * or disabled.
 */
package br.com.pelveria.model;

/**
 * Action List
 */
public interface IMenuActionList {

    boolean isDisabledMenuClone();

    boolean isVisibleMenuClone();

    boolean isDisabledMenuChange();

    boolean isVisibleMenuChange();

    boolean isDisabledMenuConsult();

    boolean isVisibleMenuConsult();

    boolean isDisabledMenuDelete();

    boolean isVisibleMenuDelete();

}
