/*
 * Drives the application's screens through a signed-in Browser: login, logout and timeout, the
 * menu, the confidential access log, the audit lookup, a paged and sorted list with its row menu,
 * and the data screen's insert, change, clone, consult, dynamic action and delete. Helpers turn
 * HTML answers into plain values. cells extracts table cell texts, value reads an input's value,
 * and follow opens the redirect an ajax answer carries. The tests that write data sign in with a
 * login and tenant that end in RUN.
 */
package br.com.pelveria.example;

import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The screens over HTTP, against the WAR that the deployment check deployed, from the login (stand-in)
 * on: read the page, do the action, read the result. Each test signs in its own user and tenant.
 */
class ScreensIT {

    static final String TABLE = "formList:idDataTable";
    /** the row menu of the example list: the items' positions in menuActions */
    static final int CLONE = 1, CHANGE = 2, CONSULT = 3, DELETE = 4, RAISE = 6, BONUS = 7;

    /** this run's mark, in the login names and tenants of the tests that write: a second run finds its own rows */
    static final String RUN = Long.toString(System.currentTimeMillis() % 100_000);

    final Browser browser = new Browser();

    static List<String> cells(String html) {
        List<String> cells = new ArrayList<>();
        // Script blocks are removed first, so markup inside scripts is not taken for cells. Only
        // cells with no nested tag are captured, so a cell holding a link or button is skipped.
        Matcher matcher = Pattern.compile("<td[^>]*>([^<]*)</td>").matcher(html.replaceAll("(?s)<script.*?</script>", ""));
        while (matcher.find()) {
            cells.add(matcher.group(1));
        }
        return cells;
    }

    static String value(String html, String id) {
        // Needs id before value inside the same tag. Returns null when the input is absent or has
        // no value attribute.
        Matcher matcher = Pattern.compile("id=\"" + id + "\"[^>]*value=\"([^\"]*)\"").matcher(html);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** follows the redirect an ajax response asks for */
    String follow(String partial) throws Exception {
        // An ajax navigation answers with a redirect element instead of a page. The test opens its
        // url after turning &amp; back into & for the query string.
        Matcher matcher = Pattern.compile("<redirect url=\"([^\"]+)\"").matcher(partial);
        assertTrue(matcher.find(), partial);
        return browser.open(matcher.group(1).replace("&amp;", "&"));
    }

    /**
     * Opens the list first so the row menu ids refer to the table just rendered. kind is the last
     * part of the item's id, and it differs by item type: crud, direct or dynamic.
     */
    String rowAction(String list, int row, int item, String kind) throws Exception {
        browser.open(list);
        return browser.ajax(TABLE + ":" + row + ":rowMenu:" + item + ":" + kind, null);
    }

    /**
     * Adds a render of the whole data form, so the answer carries the validation messages or the
     * success script.
     */
    String save(String button, String... fields) throws Exception {
        List<String> values = new ArrayList<>(List.of(fields));
        values.addAll(List.of("jakarta.faces.partial.render", "formData"));
        return browser.ajax("formData:" + button, "formData", values.toArray(String[]::new));
    }

    String insertEmployee(String name, String salary) throws Exception {
        browser.open("/paginas/example/employeeList.jsf");
        // Insert answers with a redirect to the data screen, which must be opened before the save
        // can post it.
        follow(browser.ajax("formList:insert", null));
        return save("save", "formData:name", name, "formData:salary", salary);
    }

    String search(String... filters) throws Exception {
        List<String> values = new ArrayList<>(List.of(filters));
        values.addAll(List.of("jakarta.faces.partial.render", "formList"));
        // Re-renders the whole list form, so the answer holds both the filters and the table.
        return browser.ajax("formList:search", "formList", values.toArray(String[]::new));
    }

    @Test
    void loginSetsUserAndTenantLogoutAndTimeoutEndTheSession() throws Exception {
        // Tenant 0 must be refused with a readable message.
        assertTrue(browser.login("maria", "0").contains(">Informe o login e a empresa.<"), "the refusal readable");
        assertTrue(browser.open("/").contains("formLogin:login"), "welcome file: the login page");
        String welcome = browser.login("maria", "7");
        assertTrue(browser.page.endsWith("/paginas/login/bemVindo.jsf"), browser.page);
        assertTrue(welcome.contains("Usu\u00e1rio: maria") && welcome.contains("Empresa: 7"), welcome);

        HttpResponse<String> logout = browser.send(HttpRequest.newBuilder(URI.create(Browser.BASE + "/LogoutServlet")));
        // The logout answer redirects to the login page with the tenant kept in the query.
        assertTrue(logout.headers().firstValue("Location").orElseThrow().endsWith("/paginas/login/login.jsf?multiTenantId=7"));
        assertFalse(browser.open("/paginas/login/bemVindo.jsf").contains("userHeader"), "session ended");

        browser.login("joao", "8");
        assertTrue(browser.open("/paginas/login/logout.jsf").contains("formLogin:login"), "LogoutController: login page");
        assertFalse(browser.open("/paginas/login/bemVindo.jsf").contains("userHeader"));

        // The idle monitor is on the signed-in page. Firing its idle event must end the session
        // and redirect with an expired-session message.
        assertTrue(browser.login("ana", "9").contains("formMenu:idleMonitor"));
        String expired = browser.ajax("formMenu:idleMonitor", null, "jakarta.faces.behavior.event", "idle");
        assertTrue(expired.contains("showMessageBodyErrorRedirect('/pelveria/paginas/login/login.jsf', 'Sess\u00e3o expirada'"), expired);
        assertFalse(browser.open("/paginas/login/bemVindo.jsf").contains("userHeader"));
    }

    @Test
    void menuListsTheScreensAndRunsItsUrlAndElItems() throws Exception {
        String welcome = browser.login("maria", "7");
        // The menu renders each url item as a redirectURL call carrying the item's address.
        assertTrue(welcome.contains("redirectURL([{name:'urlMenu', value:'/pelveria/paginas/secret/secretList.jsf'}])"), welcome);
        assertTrue(browser.ajax("formMenu:redirectURL", null, "urlMenu", "/pelveria/paginas/secret/secretList.jsf")
                .contains("<redirect url=\"/pelveria/paginas/secret/secretList.jsf\""));
        // An EL item is run only when a menu item holds that expression; this one must answer with
        // a redirect to the welcome page.
        assertTrue(browser.ajax("formMenu:executeEL", null, "expressionLanguageMenu", "#{exampleMenuController.home()}")
                .contains("<redirect url=\"/pelveria/paginas/login/bemVindo.jsf\""));
        // an expression that no menu item holds does not run
        assertFalse(browser.ajax("formMenu:executeEL", null, "expressionLanguageMenu", "#{jsfUtils.sessionExpired()}")
                .contains("showMessageBody"));
        // Saving the parent menu name must mark that entry active on the next page.
        browser.ajax("formMenu:saveMenuParent", null, "nameMenu", "Sistema->Acesso confidencial");
        assertTrue(browser.open("/paginas/login/bemVindo.jsf").contains("<li id=\"menuSistema\" class=\"active\">"));
    }

    @Test
    void secretLogListsFiltersAndShowsTheAccessesToAConfidentialEntity() throws Exception {
        browser.login("carla" + RUN, "31" + RUN);
        // Inserting an employee records the confidential access that the log lists.
        insertEmployee("Caio", "3100");
        browser.open("/paginas/secret/secretList.jsf");
        // Cell 0 is skipped, and cells 1 to 3 hold the user, the operation and the entity.
        List<String> rows = cells(search("formList:filters:0:text", "carla" + RUN, "formList:filters:2:long", ""));
        assertEquals(List.of("carla" + RUN + " - carla" + RUN, "INSERT", "Funcion\u00e1rios (exemplo)"), rows.subList(1, 4), rows.toString());
        String consult = follow(rowAction("/paginas/secret/secretList.jsf", 0, CONSULT, "crud"));
        assertTrue(consult.contains("Acesso confidencial - Consultar"), consult);
        assertEquals("carla" + RUN + " - carla" + RUN, value(consult, "formData:login"));
        assertTrue(consult.contains(">Caio: 3100</textarea>"), consult);
        // the lookup: a record picked in its dialog, then the same found by its code
        browser.open("/paginas/secret/secretList.jsf");
        // The lookup is searched by login and row 0 is picked. After clearing, typing the same
        // code must find the same description.
        browser.ajax("formLookup:searchLookup", "formLookup:dialogLookup", "formLookup:filters:0:text", "carla" + RUN);
        String picked = browser.ajax("formLookup:tableLookupExtension:0:select", null, "jakarta.faces.partial.render", "formLookup:lookup");
        String code = value(picked, "formLookup:code");
        assertEquals("Funcion\u00e1rios (exemplo)", value(picked, "formLookup:description"), picked);
        browser.ajax("formLookup:clearLookup", null, "jakarta.faces.partial.render", "formLookup:lookup");
        String typed = browser.ajax("formLookup:code", null, "formLookup:code", code, "jakarta.faces.behavior.event", "change",
                "jakarta.faces.partial.render", "formLookup:lookup");
        assertEquals(List.of(code, "Funcion\u00e1rios (exemplo)"), List.of(value(typed, "formLookup:code"),
                value(typed, "formLookup:description")));
    }

    @Test
    void auditLookupFindsTheRevisionsOfTheSignedInUser() throws Exception {
        browser.login("davi" + RUN, "61" + RUN);
        insertEmployee("Dora", "6100");
        // Masking with 0xffffffffL turns the int hashCode into its unsigned value, so a hash of -1
        // becomes 4294967295.
        String user = Long.toString(("davi" + RUN).hashCode() & 0xffffffffL); // the stand-in's user id
        browser.open("/paginas/audit/audit.jsf");
        List<String> revisions = cells(browser.ajax("formLookup:searchLookup", "formLookup:dialogLookup",
                "formLookup:filters:0:long", user, "jakarta.faces.partial.render", "formLookup:tableLookupExtension"));
        // Exactly three cells, so one revision row. Cell 2 is the user id printed with dot
        // separators, which are removed before comparing.
        assertEquals(3, revisions.size(), revisions.toString());
        assertEquals(user, revisions.get(2).replace(".", ""));
        String picked = browser.ajax("formLookup:tableLookupExtension:0:select", null, "jakarta.faces.partial.render", "formLookup:lookup");
        assertEquals(revisions.get(0), value(picked, "formLookup:code"), picked);
        String typed = browser.ajax("formLookup:code", null, "formLookup:code", revisions.get(0), "jakarta.faces.behavior.event",
                "change", "jakarta.faces.partial.render", "formLookup:lookup");
        // Typing cell 0 as the code must bring back a description that begins with characters 6 to
        // 9 of cell 1.
        assertTrue(value(typed, "formLookup:description").startsWith(revisions.get(1).substring(6, 10)), typed);
    }

    @Test
    void listPagesSortsFiltersAndRunsTheRowMenu() throws Exception {
        browser.login("erika" + RUN, "91" + RUN);
        // Eleven employees, EmpA to EmpK, with salaries 1000 to 1010: one more than a page holds.
        for (int i = 0; i < 11; i++) {
            insertEmployee("Emp" + (char) ('A' + i), Integer.toString(1000 + i));
        }
        String list = browser.open("/paginas/example/employeeList.jsf");
        assertTrue(list.contains("<option value=\"10\" selected=\"selected\">"), "10 rows a page (SessionListener)");
        // The first page has 10 rows of three captured cells each, so 30 cells.
        assertEquals(30, cells(list).size());
        // Page two starts at row 10 and holds only EmpK, whose 1010 is shown as 1.010,00.
        assertEquals(List.of("EmpK", "1.010,00"), cells(browser.ajax(TABLE, null, TABLE + "_pagination", "true", TABLE + "_first", "10",
                TABLE + "_rows", "10", TABLE + "_encodeFeature", "true", "jakarta.faces.behavior.event", "page",
                "jakarta.faces.partial.render", TABLE)).subList(1, 3));
        // The header id of the name column is generated, so it is read from the page. sortDir -1
        // sorts descending and puts EmpK first.
        Matcher nameColumn = Pattern.compile("<th id=\"(" + TABLE + ":j_idt\\d+:1)\"").matcher(list);
        assertTrue(nameColumn.find());
        assertEquals("EmpK", cells(browser.ajax(TABLE, null, TABLE + "_sorting", "true", TABLE + "_sortKey", nameColumn.group(1),
                TABLE + "_sortDir", "-1", TABLE + "_encodeFeature", "true", "jakarta.faces.behavior.event", "sort",
                "jakarta.faces.partial.render", TABLE)).get(1));
        // Filtering on Emp and 1008 leaves EmpI, EmpJ and EmpK, still in the descending order kept
        // from the sort.
        assertEquals(List.of("EmpK", "EmpJ", "EmpI"), cells(search("formList:filters:0:text", "Emp",
                "formList:filters:1:decimal", "1008")).stream().filter(c -> c.startsWith("Emp")).toList());
        // "Limpar": the filters emptied, the table without a model; "Pesquisar" finds all rows again
        String cleared = browser.ajax("formList:clear", null, "jakarta.faces.partial.render", "formList");
        // After clearing, the table shows its empty message and the name filter has no value.
        assertTrue(cleared.contains("Nenhum registro encontrado.") && value(cleared, "formList:filters:0:text") == null, cleared);
        // Empty filters find all eleven again, and 10 of them are on the page shown.
        assertEquals(10, cells(search("formList:filters:0:text", "", "formList:filters:1:decimal", "")).stream()
                .filter(c -> c.startsWith("Emp")).count());
        // a direct dynamic action on the first row (EmpK: the sort and filter stay in the session)
        String bonus = rowAction("/paginas/example/employeeList.jsf", 0, BONUS, "direct");
        // A direct action shows its success message in place, without a redirect.
        assertTrue(bonus.contains("showMessageBodySuccessNoRedirect('Procedimento realizado com sucesso."), bonus);
        // EmpK's salary of 1010 rises by 100 to 1.110,00 after the bonus.
        assertEquals(List.of("EmpK", "1.110,00"), cells(browser.open("/paginas/example/employeeList.jsf")).subList(1, 3));
    }

    @Test
    void dataInsertsWithValidationChangesClonesConsultsDeletesAndRunsTheDynamicAction() throws Exception {
        browser.login("fabio" + RUN, "101" + RUN);
        String invalid = insertEmployee("", "");
        // An empty name and an empty salary must both fail their required validation.
        assertTrue(invalid.contains("Nome: preenchimento obrigat\u00f3rio.") && invalid.contains("Sal\u00e1rio: preenchimento obrigat\u00f3rio."), invalid);
        assertTrue(save("save", "formData:name", "Flora", "formData:salary", "1000")
                .contains("showMessageBodySuccessRedirect('employeeList.jsf', 'Procedimento realizado com sucesso."));
        String list = "/paginas/example/employeeList.jsf";

        // The only row so far is the one just saved, so row 0 opens it for change.
        assertEquals("Flora", value(follow(rowAction(list, 0, CHANGE, "crud")), "formData:name"));
        save("save", "formData:name", "Flora Maria", "formData:salary", "2000");
        // Clone opens the data screen with the row's values. Saving it under another name adds a
        // second row.
        assertTrue(follow(rowAction(list, 0, CLONE, "crud")).contains("Funcion\u00e1rios (exemplo) - Clonar"));
        save("save", "formData:name", "Fausto", "formData:salary", "3000");
        String consult = follow(rowAction(list, 0, CONSULT, "crud"));
        // Consult shows disabled fields and a return button, but no save button.
        assertTrue(consult.contains("disabled=\"disabled\"") && consult.contains("formData:return") && !consult.contains("formData:save"));
        // The dynamic action raises the salary by 10 per cent, so the 2000 saved above becomes
        // 2.200,00.
        assertTrue(follow(rowAction(list, 0, RAISE, "dynamic")).contains("Funcion\u00e1rios (exemplo) - Reajustar 10 por cento"));
        save("dynamicAction", "formData:name", "Flora Maria", "formData:salary", "2000");
        // Cells of digits only are dropped, so only names and salaries are compared.
        assertEquals(List.of("Flora Maria", "2.200,00", "Fausto", "3.000,00"), cells(browser.open(list)).stream()
                .filter(c -> !c.matches("\\d+")).toList());

        // Delete opens the data screen with a save button, and the save carries out the deletion.
        assertTrue(follow(rowAction(list, 0, DELETE, "crud")).contains("formData:save\" name=\"formData:save\""));
        assertTrue(save("save").contains("showMessageBodySuccessRedirect"));
        assertEquals(List.of("Fausto", "3.000,00"), cells(browser.open(list)).stream().filter(c -> !c.matches("\\d+")).toList());
    }

    @Test
    void phasesReachCdiObserversAndPagesAreLogged() throws Exception {
        // The welcome page shows the phases observed while it was rendered, and the first GET
        // shows only RESTORE_VIEW.
        String welcome = browser.login("gil", "121");
        assertTrue(welcome.contains("(example.ExamplePhaseObserver): [RESTORE_VIEW]"), welcome);
        // A postback of the menu form must run every phase up to INVOKE_APPLICATION.
        String postback = browser.post("formMenu", "formMenu").body();
        assertTrue(postback.contains(": [RESTORE_VIEW, APPLY_REQUEST_VALUES, PROCESS_VALIDATIONS, UPDATE_MODEL_VALUES, INVOKE_APPLICATION]"),
                postback);
        // The server log is read from the directory in the wildfly.home property. It must contain
        // a page access line naming the user and the page.
        String log = Files.readString(Path.of(System.getProperty("wildfly.home"), "standalone", "log", "server.log"));
        assertTrue(log.contains("USER: gil PAGE: /pelveria/paginas/login/bemVindo.jsf"));
    }
}
