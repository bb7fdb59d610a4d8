/*
 * Backs a parameter screen through the injected facade: it lists menu names, shows the parameters
 * of the selected menu, and saves that menu's parameters before showing a success header that
 * names the menu.
 */
package br.com.pelveria.crud.parameter;

import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.JavaScriptUtils;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public abstract class BaseParameterAction<F extends BaseParameterFacade<?, ?>> implements Serializable {

    @Inject
    private F facade;
    private String menuCurrent;

    public String getMenuCurrent() {
        return menuCurrent;
    }

    public void setMenuCurrent(String menuCurrent) {
        this.menuCurrent = menuCurrent;
    }

    public List<String> getMenuList() {
        return facade.searchMenus()
                .stream()
                .sorted()
                .collect(Collectors.toList());
    }

    /**
     * menuCurrent must be set first. The facade caches the last menu's list, so asking again for
     * the same menu returns the same parameter objects, and save persists exactly the instances
     * the screen edited.
     */
    public List<IParameter> getParameterList() {
        return facade.searchByMenu(menuCurrent);
    }

    public void save() {
        facade.saveByMenu(menuCurrent);
        JavaScriptUtils.showMessageHeaderSuccess(
                BundleUtils.messageBundle("label.categoria") + " " + menuCurrent,
                BundleUtils.messageBundle("message.procedimentoRealizadoSucesso")
        );
    }
}
