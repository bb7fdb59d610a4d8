package br.com.pelveria.crud.menu;

import br.com.pelveria.util.JsfUtils;

public interface IBaseMenuController {
    default void saveMenuParent() {
        JsfUtils.setAttributeSession("archMenuParent", JsfUtils.getParameterRequest("nameMenu"));
    }

    default void redirectURL() {
        JsfUtils.redirect(JsfUtils.getParameterRequest("urlMenu"));
    }

    default void executeEL() {
        JsfUtils.resolveExpressionLanguage(JsfUtils.getParameterRequest("expressionLanguageMenu"));
    }
}
