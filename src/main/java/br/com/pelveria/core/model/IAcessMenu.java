/*
 * Contract for a screen's action menu. It exposes the ItemMenuArch items and lets callers enable,
 * disable, show or hide them one at a time, by string id or ActionCrudType, or all at once. The
 * bulk operations come in dynamic, pattern and full variants, and there are state queries for
 * insert and print. It extends Serializable.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.model.type.ActionCrudType;

import java.io.Serializable;
import java.util.List;

public interface IAcessMenu extends Serializable {

    List<ItemMenuArch> getMenuActions();

    void enableItemMenuActionDynamic(String id);

    void enableItemMenuAction(String id);

    boolean isDisabledInsert();

    boolean isDisabledPrint();

    boolean isVisibleInsert();

    boolean isVisiblePrint();

    void enableItemMenuAction(ActionCrudType action);

    void disableItemMenuAction(ActionCrudType action);

    void enableAllItemMenuAction();

    void hideAllItemMenuActionDynamic();

    void hideAllItemMenuActionPattern();

    void hideAllItemMenuAction();

    void showItemMenuActionDynamic(String id);

    void showItemMenuAction(String id);

    void showItemMenuAction(ActionCrudType action);

    void hideItemMenuAction(ActionCrudType action);

    void showAllItemMenuAction();

    void disableAllItemMenuActionDynamic();

    void disableAllItemMenuActionPattern();

    void disableAllItemMenuAction();

}
