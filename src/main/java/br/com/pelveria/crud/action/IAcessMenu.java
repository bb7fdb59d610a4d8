/*
 * Declares the menu state a CRUD screen exposes. It offers the list of ItemMenuArch actions and
 * operations that enable, disable, show or hide items by name, by ActionCrudType or all at once.
 * The bulk operations are split into dynamic and pattern groups, and there are separate flags for
 * the insert and print actions.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.model.type.ActionCrudType;

import java.io.Serializable;
import java.util.List;

public interface IAcessMenu extends Serializable {

  List<ItemMenuArch> getMenuActions();

  /**
   * Habilita o item de menu com o id informado.
   *
   */
  void enableItemMenuActionDynamic(final String nomeClasseAction);

  void enableItemMenuAction(final String nomeClasseAction);

  boolean isDisabledInsert();

  boolean isDisabledPrint();

  boolean isVisibleInsert();

  boolean isVisiblePrint();

  void enableItemMenuAction(ActionCrudType acionar);

  void enableAllItemMenuAction();

  void hideAllItemMenuActionDynamic();

  void hideAllItemMenuActionPattern();

  void hideAllItemMenuAction();

  void showItemMenuActionDynamic(final String nome);

  void showItemMenuAction(final String nome);

  void showItemMenuAction(final ActionCrudType acionar);

  void showAllItemMenuAction();

  void disableAllItemMenuActionDynamic();

  void disableAllItemMenuActionPattern();

  void disableAllItemMenuAction();
  
}
