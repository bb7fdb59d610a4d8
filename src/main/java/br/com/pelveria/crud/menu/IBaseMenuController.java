/*
 * Menu contract whose default methods serve the client calls in the menu markup. They save the
 * clicked item's path in the session, redirect to a URL item, and evaluate an item's expression.
 * executeEL rebuilds the tree with createMenu on every call and checks the request value against
 * it.
 */
package br.com.pelveria.crud.menu;

import br.com.pelveria.util.JsfUtils;

import java.util.List;
import java.util.stream.Stream;

public interface IBaseMenuController {
    List<IMenu> createMenu();

    default void saveMenuParent() {
        JsfUtils.setAttributeSession("archMenuParent", JsfUtils.getParameterRequest("nameMenu"));
    }

    default void redirectURL() {
        JsfUtils.redirect(JsfUtils.getParameterRequest("urlMenu"));
    }

    default void executeEL() {
        String expression = JsfUtils.getParameterRequest("expressionLanguageMenu");
        // Only the EL of one of this menu's items runs, not any expression that a request sends.
        if (expression != null && menuExpressions(createMenu()).anyMatch(expression::equals)) {
            JsfUtils.resolveExpressionLanguage(expression);
        }
    }

    /**
     * Flattens the tree depth-first into the action strings of non-URL items, and a null list at
     * any level adds nothing.
     */
    private static Stream<String> menuExpressions(List<IMenu> menus) {
        return menus == null ? Stream.empty() : menus.stream().flatMap(m -> Stream.concat(
                !m.isUrl() && m.getAction() != null ? Stream.of(m.getAction().toString()) : Stream.empty(),
                menuExpressions(m.getSubMenu())));
    }
}
