/*
 * Builds navigation menu markup from the item tree a subclass supplies, and evaluates an item's
 * expression on request. init stores createMenu's tree once after injection, and getMenuXhtml
 * walks it recursively into nested li/ul elements. Their links call the client functions
 * saveMenuParent, redirectURL or executeEL. executeEL evaluates a requested expression only when
 * it matches the action of a non-URL item in the tree. The session attribute archMenuParent, which
 * saveMenuParent sets, decides which group is rendered active.
 */
package br.com.pelveria.crud.menu;

import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.JsfUtils;

import java.io.Serializable;
import java.util.List;

import jakarta.annotation.PostConstruct;

public abstract class BaseMenuController implements IBaseMenuController, Serializable {

    /**
     * Transient, so it is null after deserialization; executeEL then rebuilds the tree, while
     * getMenuXhtml renders nothing.
     */
    private transient List<IMenu> menus;

    public abstract List<IMenu> createMenu();

    @PostConstruct
    public void init(){
        this.menus = createMenu();
    }

    @Override
    public void executeEL() {
        String expression = JsfUtils.getParameterRequest("expressionLanguageMenu");
        // Rebuilds the tree when the stored one is null.
        List<IMenu> listaMenu = this.menus != null ? this.menus : createMenu();
        if (this.containsExpression(listaMenu, expression)) {
            JsfUtils.resolveExpressionLanguage(expression);
        }
    }

    /**
     * Depth-first search, where an item matches when it is not a URL and its action's string
     * equals the expression; a null list or expression gives false.
     */
    private boolean containsExpression(List<IMenu> listaMenu, String expression) {
        if (listaMenu == null || expression == null) {
            return false;
        }
        for (IMenu menu : listaMenu) {
            if (!menu.isUrl() && menu.getAction() != null && expression.equals(menu.getAction().toString())) {
                return true;
            }
            if (menu.getSubMenu() != null && this.containsExpression(menu.getSubMenu(), expression)) {
                return true;
            }
        }
        return false;
    }

    public String getMenuXhtml() {
        StringBuilder sbMenu = new StringBuilder();
        this.montaMenu(this.menus, sbMenu, 0, "menu_", "");
        return sbMenu.toString();
    }

    /**
     * Appends one li per item. Leaves get a link, and items with children get a toggle link and a
     * nested ul filled by recursion. hierarchyName carries the path joined by "->", for example
     * "Admin->Users".
     */
    private void montaMenu(List<IMenu> listaMenu, StringBuilder sbMenu, int index, String nomeVariavel, String hierarchyName) {
        String archMenuParent = JsfUtils.getAttributeSession(String.class, "archMenuParent");
        archMenuParent = archMenuParent == null ? "" : archMenuParent;
        if (listaMenu == null) {
            return;
        }
        for (int i = 0; i < listaMenu.size(); i++) {
            IMenu menu = listaMenu.get(i);

            String hierarchyNameMenu = hierarchyName + ((hierarchyName.isEmpty()) ? "" : "->") + menu.getName();
            String nomeMenu = menu.getName();

            // indent items nested deeper than the second level
            String[] split = hierarchyNameMenu.split("->");
            // For "A->B->C" the split has 3 parts, so the name is prefixed with alignTextRigth's
            // result for width (3-2)*3 = 3 and "&nbsp"; names on the first two levels stay
            // unprefixed.
            if (split.length > 2) {
                nomeMenu = CharacterUtils.alignTextRigth("", (split.length - 2) * 3, "&nbsp") + nomeMenu;
            }
            // getSubMenu must not return null here, because isEmpty is called on it directly.
            if (menu.getSubMenu().isEmpty()) {
                sbMenu.append("\t<li id=\"" + menu.getId() + "\">");
                // The item's path goes to saveMenuParent first, so the session knows which group
                // to mark active on the next render.
                sbMenu.append("\t\t<a " + "onclick=\"saveMenuParent([{name:'nameMenu', value:'" + hierarchyNameMenu + "'}]); ");
                if (menu.getAction() != null) {
                    if (menu.isUrl()) {
                        sbMenu.append("redirectURL([{name:'urlMenu', value:'" + menu.getAction() + "'}]); ");
                    }
                    if (!menu.isUrl()) {
                        sbMenu.append("executeEL([{name:'expressionLanguageMenu', value:'" + menu.getAction() + "'}]); ");
                    }
                    // Only items with an action show the process message; an item without one only
                    // saves its path.
                    sbMenu.append("showMessageProcess(true);\">");
                } else {
                    sbMenu.append("\">");
                }
                sbMenu.append("\t\t\t<span class=\"nav-label\">" + nomeMenu + "</span> ");
                sbMenu.append("\t\t</a> ");
            } else {
                // Cuts the saved path to its first segment, so "Admin->Users" becomes "Admin"; a
                // path without "->", or one that starts with it, stays unchanged.
                if (archMenuParent.indexOf("->") > 0) {
                    archMenuParent = archMenuParent.substring(0, archMenuParent.indexOf("->"));
                }
                // The group gets class "active" when that saved segment contains the item's
                // top-level name, as parentHierarchy returns it.
                sbMenu.append("<li id=\"" + menu.getId() + "\" class=\"" + ((archMenuParent.contains(this.parentHierarchy(menu, hierarchyNameMenu))) ? "active" : "") + "\"> ");
                sbMenu.append("\t\t<a href=\"#\"> ");
                sbMenu.append("\t\t\t<span class=\"nav-label\">" + nomeMenu + "</span> ");
                sbMenu.append("\t\t\t<span class=\"fa arrow\"> </span> ");
                sbMenu.append("\t\t</a> ");
                sbMenu.append("\t\t<ul class=\"nav nav-second-level\" onclick=\"\"> ");
                this.montaMenu(menu.getSubMenu(), sbMenu, index, nomeVariavel + index, hierarchyNameMenu);
                sbMenu.append("\t\t</ul> ");
            }
            sbMenu.append("\t</li> ");
        }
    }
    /**
     * Returns the first segment of the path, or the item's own name when the path has no "->", as
     * for a top-level item.
     */
    public String parentHierarchy(IMenu menu, String hierarchyNameMenu) {
        String nomePai = menu.getName();
        if (hierarchyNameMenu.indexOf("->") >= 0) {
            nomePai = hierarchyNameMenu.substring(0, hierarchyNameMenu.indexOf("->"));
        }
        return nomePai;
    }
}
