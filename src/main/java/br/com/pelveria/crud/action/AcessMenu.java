package br.com.pelveria.crud.action;

import br.com.pelveria.model.type.ActionCrudType;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * Holds the menu items of one screen and toggles their disabled and rendered flags. The items are
 * mutated in place, so every holder of getMenuActions sees the changes.
 */
public class AcessMenu implements IAcessMenu {

  private List<ItemMenuArch> menuActions;

  public AcessMenu() {
    // A null action is passed straight through to ItemMenuArch.createMenuFromListAction.
    menuActions = ItemMenuArch.createMenuFromListAction(null);
  }

  public AcessMenu(IBaseListAction action) {
    menuActions = ItemMenuArch.createMenuFromListAction(action);
  }

  public AcessMenu(Field field) {
    menuActions = ItemMenuArch.createMenuFromField(field);
  }

  @Override
  public List<ItemMenuArch> getMenuActions() {
    // Only the list is read-only. The ItemMenuArch objects inside it are the same mutable
    // instances this class changes.
    return Collections.unmodifiableList(menuActions);
  }

  @Override
  public void enableItemMenuActionDynamic(final String id) {
    enableItemMenuAction(id);
  }

  @Override
  public void enableItemMenuAction(final String id) {
    // Ids match ignoring case, and items with a null id are skipped. The id argument must be
    // non-null. The ActionCrudType and showItemMenuAction overloads below match case-sensitively
    // instead.
    menuActions.stream().filter(e -> e.getId() != null && e.getId().toLowerCase().equals(id.toLowerCase()))
        .forEach(e -> e.setDisabled(false));
  }

  @Override
  public void showItemMenuActionDynamic(final String id) {
    menuActions.stream().filter(e -> e.getId() != null && e.getId().toLowerCase().equals(id.toLowerCase()))
        .forEach(e -> e.setRendered(true));
  }

  @Override
  public void disableAllItemMenuActionDynamic() {
    menuActions.stream().filter(ItemMenuArch::isDynamic).forEach(e -> e.setDisabled(true));
  }

  @Override
  public void disableAllItemMenuActionPattern() {
    menuActions.stream().filter(ItemMenuArch::isCrud).forEach(e -> e.setDisabled(true));
  }

  @Override
  public void disableAllItemMenuAction() {
    menuActions.stream().forEach(e -> e.setDisabled(true));
  }

  @Override
  public void enableAllItemMenuAction() {
    menuActions.stream().forEach(e -> e.setDisabled(false));
  }

  @Override
  public void hideAllItemMenuActionDynamic() {
    menuActions.stream().filter(ItemMenuArch::isDynamic).forEach(e -> e.setRendered(false));
  }

  @Override
  public void hideAllItemMenuActionPattern() {
    // Covers only change, clone, consult and delete items. Insert and print stay visible, unlike
    // disableAllItemMenuActionPattern, which selects by isCrud.
    menuActions.stream().filter(e -> e.isChange() || e.isClone() || e.isConsult() || e.isDelete())
        .forEach(e -> e.setRendered(false));
  }

  @Override
  public void hideAllItemMenuAction() {
    menuActions.stream().forEach(e -> e.setRendered(false));
  }

  @Override
  public void showAllItemMenuAction() {
    menuActions.stream().forEach(e -> e.setRendered(true));
  }

  @Override
  public boolean isDisabledInsert() {
    // Returns false when no insert item exists.
    return menuActions.stream().filter(ItemMenuArch::isInsert).anyMatch(ItemMenuArch::isDisabled);
  }

  @Override
  public boolean isDisabledPrint() {
    return menuActions.stream().filter(ItemMenuArch::isPrint).anyMatch(ItemMenuArch::isDisabled);
  }

  @Override
  public boolean isVisibleInsert() {
    return menuActions.stream().filter(ItemMenuArch::isInsert).anyMatch(ItemMenuArch::isRendered);
  }

  @Override
  public boolean isVisiblePrint() {
    return menuActions.stream().filter(ItemMenuArch::isPrint).anyMatch(ItemMenuArch::isRendered);
  }

  @Override
  public void enableItemMenuAction(final ActionCrudType actionCrudType) {
    menuActions.stream().filter(e -> e.getId() != null && e.getId().equals(actionCrudType.getId()))
        .forEach(e -> e.setDisabled(false));
  }

  @Override
  public void showItemMenuAction(final String id) {
    menuActions.stream().filter(e -> e.getId() != null && e.getId().equals(id))
        .forEach(e -> e.setRendered(true));
  }

  @Override
  public void showItemMenuAction(final ActionCrudType actionCrudType) {
    menuActions.stream().filter(e -> e.getId() != null && e.getId().equals(actionCrudType.getId()))
        .forEach(e -> e.setRendered(true));
  }

}
