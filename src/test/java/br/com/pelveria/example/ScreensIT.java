package br.com.pelveria.example;

import org.junit.jupiter.api.Test;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The screens over HTTP, against the WAR that the deployment check deployed, from the login (stand-in)
 * on: read the page, do the action, read the result.
 */
class ScreensIT {

    final Browser browser = new Browser();

    @Test
    void j1LoginSetsUserAndTenantLogoutAndTimeoutEndTheSession() throws Exception {
        assertTrue(browser.open("/").contains("formLogin:login"), "welcome file: the login page");
        String welcome = browser.login("maria", "7");
        assertTrue(browser.page.endsWith("/paginas/login/bemVindo.jsf"), browser.page);
        assertTrue(welcome.contains("Usu\u00e1rio: maria") && welcome.contains("Empresa: 7"), welcome);

        HttpResponse<String> logout = browser.send(HttpRequest.newBuilder(java.net.URI.create(Browser.BASE + "/LogoutServlet")));
        assertTrue(logout.headers().firstValue("Location").orElseThrow().endsWith("/paginas/login/login.jsf?multiTenantId=7"));
        assertFalse(browser.open("/paginas/login/bemVindo.jsf").contains("userHeader"), "session ended");

        browser.login("joao", "8");
        assertTrue(browser.open("/paginas/login/logout.jsf").contains("formLogin:login"), "LogoutController: login page");
        assertFalse(browser.open("/paginas/login/bemVindo.jsf").contains("userHeader"));

        assertTrue(browser.login("ana", "9").contains("formMenu:idleMonitor"));
        String expired = browser.ajax("formMenu:idleMonitor", null, "jakarta.faces.behavior.event", "idle");
        assertTrue(expired.contains("showMessageBodyErrorRedirect('/pelveria/paginas/login/login.jsf', 'Sess\u00e3o expirada'"), expired);
        assertFalse(browser.open("/paginas/login/bemVindo.jsf").contains("userHeader"));
    }

    @Test
    void j2MenuListsTheScreensAndRunsItsUrlAndElItems() throws Exception {
        String welcome = browser.login("maria", "7");
        assertTrue(welcome.contains("redirectURL([{name:'urlMenu', value:'/pelveria/paginas/secret/secretList.jsf'}])"), welcome);
        assertTrue(browser.ajax("formMenu:redirectURL", null, "urlMenu", "/pelveria/paginas/secret/secretList.jsf")
                .contains("<redirect url=\"/pelveria/paginas/secret/secretList.jsf\""));
        assertTrue(browser.ajax("formMenu:executeEL", null, "expressionLanguageMenu", "#{exampleMenuController.home()}")
                .contains("<redirect url=\"/pelveria/paginas/login/bemVindo.jsf\""));
        // an expression that no menu item holds does not run
        assertFalse(browser.ajax("formMenu:executeEL", null, "expressionLanguageMenu", "#{jsfUtils.sessionExpired()}")
                .contains("showMessageBody"));
        browser.ajax("formMenu:saveMenuParent", null, "nameMenu", "Sistema->Acesso confidencial");
        assertTrue(browser.open("/paginas/login/bemVindo.jsf").contains("<li id=\"menuSistema\" class=\"active\">"));
    }
}
