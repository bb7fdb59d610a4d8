/*
 * Builds the side menu as a fixed tree of Item records. createMenu returns four top-level items: a
 * home item, a "Sistema" group of page links, an employee link and a logout link. Page links carry
 * the context path plus the page path as their action and are flagged as URLs. The home item
 * instead carries an EL expression that calls home, which redirects to the welcome page. The
 * controller is session-scoped, so one instance serves the whole session.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaSessionScoped;
import br.com.pelveria.crud.menu.BaseMenuController;
import br.com.pelveria.crud.menu.IMenu;
import br.com.pelveria.util.JsfUtils;

import java.util.List;

/**
 * Example: the side menu of the template, listing the built-in screens (URL items, opened through
 * redirectURL) and one EL item ("Início", run through executeEL: an EL item holds no quotes, as it is
 * written into the item's onclick).
 */
@PelveRiaSessionScoped
public class ExampleMenuController extends BaseMenuController {

    /**
     * Immutable IMenu value. action is the page URL when url is true, an EL expression when it is
     * false, or null for a group that only holds subMenu.
     */
    record Item(String id, String name, Object action, boolean url, List<IMenu> subMenu) implements IMenu {

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Object getAction() {
            return action;
        }

        @Override
        public boolean isUrl() {
            return url;
        }

        @Override
        public List<IMenu> getSubMenu() {
            return subMenu;
        }
    }

    /**
     * Prefixes the context path; for example, under the context "/pelveria",
     * "/paginas/example/components.jsf" becomes "/pelveria/paginas/example/components.jsf". The
     * item is flagged as a URL and gets an empty submenu.
     */
    private static IMenu url(String id, String name, String page) {
        return new Item(id, name, JsfUtils.getContextPath() + page, true, List.of());
    }

    /**
     * List.of makes the menu and each submenu unmodifiable. The "Sistema" group has a null action
     * and holds its ten page links as subMenu.
     */
    @Override
    public List<IMenu> createMenu() {
        return List.of(
                new Item("menuHome", "In\u00edcio", "#{exampleMenuController.home()}", false, List.of()),
                new Item("menuSistema", "Sistema", null, false, List.of(
                        url("menuSecret", "Acesso confidencial", "/paginas/secret/secretList.jsf"),
                        url("menuAudit", "Auditoria", "/paginas/audit/audit.jsf"),
                        url("menuFieldDynamic", "Campos din\u00e2micos", "/paginas/dynamic/fieldDynamicList.jsf"),
                        url("menuValueDynamic", "Valores din\u00e2micos", "/paginas/dynamic/valueDynamicList.jsf"),
                        url("menuCommunication", "Comunica\u00e7\u00f5es", "/paginas/communication/communicationList.jsf"),
                        url("menuMigration", "Migra\u00e7\u00e3o", "/paginas/migration/migration.jsf"),
                        url("menuExecution", "Execu\u00e7\u00f5es de lote", "/paginas/batch/executionList.jsf"),
                        url("menuParameter", "Par\u00e2metros", "/paginas/parameter/parameter.jsf"),
                        url("menuComponents", "Componentes", "/paginas/example/components.jsf"),
                        url("menuExampleClient", "Clientes (exemplo)", "/paginas/example/clientList.jsf"))),
                url("menuEmployee", "Funcion\u00e1rios (exemplo)", "/paginas/example/employeeList.jsf"),
                url("menuLogout", "Sair", "/paginas/login/logout.jsf"));
    }

    /**
     * The EL item: opens the welcome page.
     */
    public void home() {
        // Redirects to the same page the login forwards to (bemVindo.jsf), prefixed with the
        // context path as the URL items are.
        JsfUtils.redirect(JsfUtils.getContextPath() + "/paginas/login/bemVindo.jsf");
    }
}
