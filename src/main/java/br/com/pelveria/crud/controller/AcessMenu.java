/*
 * Builds the menu items for either a list screen or a detail field of a data screen, then lets
 * callers switch them on or off and show or hide them. The constructor chooses the path.
 * createMenuFromListController reads the controller class's annotations and scans its public
 * methods by reflection. createMenuFromField reads the field's type and annotations. Both paths
 * build fixed CRUD entries through createItemCrud and annotation-driven entries through
 * createItem. All later toggles and queries then work on that single menuActions list, choosing
 * items by id, by CRUD flag or by the dynamic flag.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.annotation.PelveRiaDynamicDetailDirectController;
import br.com.pelveria.core.annotation.PelveRiaDynamicDetailDownload;
import br.com.pelveria.core.annotation.PelveRiaDynamicDetailShowDataController;
import br.com.pelveria.core.annotation.PelveRiaDynamicDirectController;
import br.com.pelveria.core.annotation.PelveRiaDynamicDownload;
import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.core.model.IAcessMenu;
import br.com.pelveria.core.model.ItemMenuArch;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.util.BundleUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the menu items of one screen and toggles their disabled and rendered flags. The items are
 * mutated in place, so every holder of getMenuActions sees the changes.
 */
public class AcessMenu implements IAcessMenu {

  /**
   * Assigned once by a constructor. Items keep the order the factory added them: CRUD entries
   * first, then annotation-driven ones.
   */
  private List<ItemMenuArch> menuActions;

  public AcessMenu() {
    // A null controller is passed straight through to createMenuFromListController.
    menuActions = createMenuFromListController(null);
  }

  /**
   * A null controller here behaves exactly like the no-argument constructor.
   */
  public AcessMenu(IBaseListController<?, ?, ?> controller) {
    menuActions = createMenuFromListController(controller);
  }

  /**
   * The field must be non-null, because createMenuFromField calls field.getType() on it directly.
   */
  public AcessMenu(Field field) {
    menuActions = createMenuFromField(field);
  }

  @Override
  public List<ItemMenuArch> getMenuActions() {
    // Only the list is read-only. The ItemMenuArch objects inside it are the same mutable
    // instances this class changes.
    return Collections.unmodifiableList(menuActions);
  }

  @Override
  public void enableItemMenuActionDynamic(final String id) {
    // Delegates to the case-insensitive String overload, so any item with that id is enabled,
    // whether it is dynamic or a CRUD entry.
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
    // Uses the same case-insensitive match as enableItemMenuAction(String), but sets rendered. For
    // example, "Approve" matches an item with id "approve" here, but not in
    // showItemMenuAction(String).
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
    // Changes only the disabled flag. Rendered state is left alone, so hidden items stay hidden.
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
    // createMenuFromField never adds a PRINT item through createItemCrud, so for field menus this
    // and isVisiblePrint rely only on items flagged as print.
    return menuActions.stream().filter(ItemMenuArch::isPrint).anyMatch(ItemMenuArch::isDisabled);
  }

  @Override
  public boolean isVisibleInsert() {
    // A list controller that is not an ICrudListController gets no insert item, so this returns
    // false for it.
    return menuActions.stream().filter(ItemMenuArch::isInsert).anyMatch(ItemMenuArch::isRendered);
  }

  @Override
  public boolean isVisiblePrint() {
    return menuActions.stream().filter(ItemMenuArch::isPrint).anyMatch(ItemMenuArch::isRendered);
  }

  @Override
  public void enableItemMenuAction(final ActionCrudType actionCrudType) {
    // Compares ids exactly with actionCrudType.getId(). createItemCrud takes its ids from that
    // same getId, so this reaches the CRUD item of that type, and also any dynamic item whose
    // annotation id happens to be equal.
    menuActions.stream().filter(e -> e.getId() != null && e.getId().equals(actionCrudType.getId()))
        .forEach(e -> e.setDisabled(false));
  }

  @Override
  public void showItemMenuAction(final String id) {
    // Case-sensitive, unlike showItemMenuActionDynamic.
    menuActions.stream().filter(e -> e.getId() != null && e.getId().equals(id))
        .forEach(e -> e.setRendered(true));
  }

  @Override
  public void showItemMenuAction(final ActionCrudType actionCrudType) {
    menuActions.stream().filter(e -> e.getId() != null && e.getId().equals(actionCrudType.getId()))
        .forEach(e -> e.setRendered(true));
  }

  @Override
  public void disableItemMenuAction(final ActionCrudType actionCrudType) {
    menuActions.stream().filter(e -> e.getId() != null && e.getId().equals(actionCrudType.getId()))
        .forEach(e -> e.setDisabled(true));
  }

  @Override
  public void hideItemMenuAction(final ActionCrudType actionCrudType) {
    menuActions.stream().filter(e -> e.getId() != null && e.getId().equals(actionCrudType.getId()))
        .forEach(e -> e.setRendered(false));
  }

  /**
   * Items of a list screen: the CRUD actions (a list that is not a CRUD list gets only consult and
   * print), rendered as its PelveRiaListController allows (all when absent), each calling the
   * list controller's call* method with the row id; then one item per class
   * PelveRiaDynamicShowDataController (opens the data screen in dynamic state), per method
   * PelveRiaDynamicDirectController (runs the method) and per method PelveRiaDynamicDownload.
   */
  private static List<ItemMenuArch> createMenuFromListController(final IBaseListController<?, ?, ?> controller) {
    final List<ItemMenuArch> items = new ArrayList<>();
    // Stays null when there is no controller, or when neither its class nor its direct superclass
    // carries the annotation. A null value renders every CRUD item.
    PelveRiaListController allow = null;
    if (controller != null) {
      allow = controller.getClass().getAnnotation(PelveRiaListController.class);
      if (allow == null) {
        // Only one level up is checked, so an annotation on a grandparent class is not found.
        allow = controller.getClass().getSuperclass().getAnnotation(PelveRiaListController.class);
      }
    }
    // instanceof is false for null, so a null controller gets only consult and print.
    if (controller instanceof ICrudListController) {
      items.add(createItemCrud(ActionCrudType.INSERT, "callInsert", allow == null || allow.allowInsert()));
      items.add(createItemCrud(ActionCrudType.CLONE, "callClone", allow == null || allow.allowClone()));
      items.add(createItemCrud(ActionCrudType.CHANGE, "callChange", allow == null || allow.allowChange()));
    }
    // Consult is added between the two crud-only blocks, giving the order insert, clone, change,
    // consult, delete, print.
    items.add(createItemCrud(ActionCrudType.CONSULT, "callConsult", allow == null || allow.allowConsult()));
    if (controller instanceof ICrudListController) {
      items.add(createItemCrud(ActionCrudType.DELETE, "callDelete", allow == null || allow.allowDelete()));
    }
    // Print gets a null action, unlike the other CRUD entries, which call a list controller
    // method.
    items.add(createItemCrud(ActionCrudType.PRINT, null, allow == null || allow.allowPrint()));
    // Returning here keeps the reflection below from dereferencing a null controller.
    if (controller == null) {
      return items;
    }

    // Yields one item per occurrence of the annotation on the class. All of these items share the
    // action callActionDynamic, so only their ids tell them apart.
    for (final PelveRiaDynamicShowDataController a : controller.getClass().getAnnotationsByType(PelveRiaDynamicShowDataController.class)) {
      final ItemMenuArch item = createItem(a.id(), a.labelMenu(), "callActionDynamic", a.order(), a.icon(), a.elRendered(), a.elDisabled());
      item.setDynamicWithData(true);
      item.setValueDontSaveTask(a.labelButtonDontEndTask());
      item.setConfirmation(a.confirmation());
      item.setHeaderConfirmation(a.headerConfirmation());
      item.setMessageConfirmation(a.messageConfirmation());
      items.add(item);
    }
    // getMethods returns public methods only, including inherited ones. Its order is unspecified,
    // so the order of items added here is unspecified too, while each item still carries its
    // annotation's order value.
    for (final Method method : controller.getClass().getMethods()) {
      final PelveRiaDynamicDirectController direct = method.getAnnotation(PelveRiaDynamicDirectController.class);
      if (direct != null) {
        final ItemMenuArch item = createItem(direct.id(), direct.labelMenu(), method.getName(), direct.order(), direct.icon(), direct.elRendered(), direct.elDisabled());
        item.setDynamicNoData(true);
        item.setConfirmation(direct.confirmation());
        item.setHeaderConfirmation(direct.headerConfirmation());
        item.setMessageConfirmation(direct.messageConfirmation());
        item.setShowMessageSuccess(direct.showMessageSuccess());
        items.add(item);
      }
      final PelveRiaDynamicDownload download = method.getAnnotation(PelveRiaDynamicDownload.class);
      // A method annotated both ways produces two items that share the same method name as action.
      if (download != null) {
        final ItemMenuArch item = createItem(download.id(), download.labelMenu(), method.getName(), download.order(), download.icon(), download.elRendered(), download.elDisabled());
        item.setDynamicDownload(true);
        items.add(item);
      }
    }
    return items;
  }

  /**
   * Items of a detail field of a data screen: the detail's own actions (insert, clone, change,
   * consult, delete of CrudDataDetail; consult only for other details), then one item per
   * PelveRiaDynamicDetail* annotation of the field, whose action is the annotated method name.
   */
  private static List<ItemMenuArch> createMenuFromField(final Field field) {
    final List<ItemMenuArch> items = new ArrayList<>();
    // True for CrudDataDetail and any of its subtypes.
    final boolean crud = CrudDataDetail.class.isAssignableFrom(field.getType());
    if (crud) {
      // Detail actions use plain names such as "insert" rather than the list controller's call*
      // names.
      items.add(createItemCrud(ActionCrudType.INSERT, "insert", true));
      items.add(createItemCrud(ActionCrudType.CLONE, "clone", true));
      items.add(createItemCrud(ActionCrudType.CHANGE, "change", true));
    }
    items.add(createItemCrud(ActionCrudType.CONSULT, "consult", true));
    if (crud) {
      items.add(createItemCrud(ActionCrudType.DELETE, "delete", true));
    }

    // The action comes from the annotation's methodName, not from the field, and the annotation
    // can be repeated to add several items.
    for (final PelveRiaDynamicDetailShowDataController a : field.getAnnotationsByType(PelveRiaDynamicDetailShowDataController.class)) {
      final ItemMenuArch item = createItem(a.id(), a.labelMenu(), a.methodName(), a.order(), a.icon(), a.elRendered(), a.elDisabled());
      item.setDynamicWithData(true);
      item.setShowMessageSuccess(a.showMessageSuccess());
      items.add(item);
    }
    for (final PelveRiaDynamicDetailDirectController a : field.getAnnotationsByType(PelveRiaDynamicDetailDirectController.class)) {
      final ItemMenuArch item = createItem(a.id(), a.labelMenu(), a.methodName(), a.order(), a.icon(), a.elRendered(), a.elDisabled());
      item.setDynamicNoData(true);
      items.add(item);
    }
    for (final PelveRiaDynamicDetailDownload a : field.getAnnotationsByType(PelveRiaDynamicDetailDownload.class)) {
      final ItemMenuArch item = createItem(a.id(), a.labelMenu(), a.methodName(), a.order(), a.icon(), a.elRendered(), a.elDisabled());
      item.setDynamicDownload(true);
      items.add(item);
    }
    return items;
  }

  private static ItemMenuArch createItemCrud(final ActionCrudType type, final String action, final boolean rendered) {
    // The label is the type's description as given, with no bundle lookup, unlike createItem.
    final ItemMenuArch item = new ItemMenuArch(type.getDescription());
    item.setId(type.getId());
    item.setAction(action);
    item.setRendered(rendered);
    // Exactly one of the six type flags is true on each CRUD item. isInsert, isPrint and
    // hideAllItemMenuActionPattern select items by these flags.
    item.setInsert(type == ActionCrudType.INSERT);
    item.setClone(type == ActionCrudType.CLONE);
    item.setChange(type == ActionCrudType.CHANGE);
    item.setConsult(type == ActionCrudType.CONSULT);
    item.setDelete(type == ActionCrudType.DELETE);
    item.setPrint(type == ActionCrudType.PRINT);
    return item;
  }

  private static ItemMenuArch createItem(final String id, final String labelMenu, final String action, final int order,
                                         final String icon, final String elRendered, final String elDisabled) {
    // An empty labelMenu gives an empty label and skips the bundle lookup. Annotation values are
    // never null, so labelMenu.isEmpty() cannot throw for the annotation-driven callers here.
    final ItemMenuArch item = new ItemMenuArch(labelMenu.isEmpty() ? "" : BundleUtils.messageBundle(labelMenu));
    item.setId(id);
    item.setAction(action);
    item.setOrder(order);
    item.setIcon(icon);
    item.setElRendered(elRendered);
    item.setElDisabled(elDisabled);
    // Items always start rendered. elRendered and elDisabled are only stored and are not evaluated
    // here.
    item.setRendered(true);
    return item;
  }

}
