package br.com.pelveria.example;

import org.junit.jupiter.api.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Dynamic fields and communications over HTTP, from the login (stand-in) on, against the WAR
 * that the deployment check deployed.
 */
class DynamicCommunicationIT {

    /**
     * JUnit creates a new instance for each test method by default, so each test gets its own
     * cookie session and ViewState.
     */
    final Browser browser = new Browser();
    /** a tenant of this run alone, so its lists hold only what this run stored */
    final String tenant = String.valueOf(System.currentTimeMillis() % 100_000_000 + 1000);

    /** the id of the first row-action link with the style class action-(item id) */
    static String action(String page, String item) {
        // The [^>]* keeps the match inside one tag, and \b stops an item such as actionCrudCHANGE
        // from matching a longer class name; the first match is the first row.
        Matcher m = Pattern.compile("id=\"([^\"]+)\"[^>]*action-" + item + "\\b").matcher(page);
        // The page is the failure message, so a failed run shows the HTML that had no such link.
        assertTrue(m.find(), page);
        return m.group(1);
    }

    /** posts the page's form with the button or link id; the page it leads to */
    String click(String form, String id) throws Exception {
        // The form name posted as its own field identifies the submitted form, and id=id marks the
        // pressed button.
        var response = browser.post(form, form, id, id);
        // A 302 after the post is followed to its target; otherwise the re-rendered page is
        // returned, for example with validation messages.
        return response.statusCode() == 302 ? browser.open(response.headers().firstValue("Location").orElseThrow()) : response.body();
    }

    @Test
    void dynamicFieldDefinedFromADataPageThenFilledSavedAndReloaded() throws Exception {
        // opened directly, without a data page before it: the data page starts empty
        Browser direct = new Browser();
        direct.login("ana", tenant);
        direct.open("/paginas/dynamic/fieldDynamicList.jsf");
        // Insert answers with a redirect, so its Location is opened by hand.
        var insert = direct.post("formList", "formList", "formList:insert", "formList:insert");
        assertTrue(direct.open(insert.headers().firstValue("Location").orElseThrow()).contains("Campo din\u00e2mico: Incluir"));

        browser.login("ana", tenant);
        browser.open("/paginas/example/clientList.jsf");
        click("formList", "formList:insert");
        click("formData", "formData:listDynamicColumn");
        // The definitions list opened from the data page carries that page's name, clientData, as
        // pageName.
        assertTrue(browser.page.endsWith("/paginas/dynamic/fieldDynamicList.jsf?pageName=clientData"), browser.page);
        browser.open("/paginas/example/clientList.jsf");
        click("formList", "formList:insert");
        click("formData", "formData:insertDynamicColumn");
        assertTrue(browser.page.contains("/paginas/dynamic/fieldDynamicData.jsf?pageName=clientData"), browser.page);
        // The definition is tied to the client data page, entity and table, and sets a DESCRIPTION
        // type, a label and layout positions.
        String saved = browser.post("formData", "formData", "formData:page", "clientData", "formData:nameEntity", "ExampleClientEntity",
                "formData:nameTable", "TB_EXAMPLECLIENTE", "formData:label", "Apelido", "formData:field_input", "DESCRIPTION",
                "formData:row", "1", "formData:column", "1", "formData:columnDatatable", "0", "formData:rowSearch", "0",
                "formData:columnSearch", "0", "formData:spanSearch", "0", "formData:save", "").body();
        // Success shows both the message and the label in the redisplayed form.
        assertTrue(saved.contains("showMessageBodySuccess") && saved.contains("value=\"Apelido\""), saved);
        assertTrue(browser.open("/paginas/dynamic/fieldDynamicList.jsf?pageName=clientData").contains("Apelido"));
        // The definitions list filters by pageName, so another page does not list this field.
        assertFalse(browser.open("/paginas/dynamic/fieldDynamicList.jsf?pageName=otherData").contains("Apelido"), "fields of that page only");

        browser.open("/paginas/example/clientList.jsf");
        String client = click("formList", "formList:insert");
        // The input is found by its name suffix, because its generated prefix is not fixed.
        Matcher input = Pattern.compile("name=\"([^\"]*dynamicValue)\"").matcher(client);
        assertTrue(client.contains(">Apelido<") && input.find(), client);
        browser.post("formData", "formData", "formData:name", "Ana Ltda", input.group(1), "Aninha", "formData:save", "");
        // The tenant is unique to this run, so the first row is the client just saved.
        client = click("formList", action(browser.open("/paginas/example/clientList.jsf"), "actionCrudCHANGE"));
        assertTrue(client.contains("value=\"Ana Ltda\"") && client.contains("value=\"Aninha\""), client);
        String values = browser.open("/paginas/dynamic/valueDynamicList.jsf");
        assertTrue(values.contains("Aninha"), values);
        assertTrue(click("formList", action(values, "actionCrudCONSULT")).contains("value=\"Aninha\""));
    }

    @Test
    void requiredDynamicFieldIsNamedWhenEmptyAndAFieldHoldingValuesIsNotDeleted() throws Exception {
        // tenant + 2 appends a digit, for example "12345" becomes "123452", giving a tenant
        // separate from the other tests.
        browser.login("bia", tenant + 2);
        browser.open("/paginas/example/clientList.jsf");
        click("formList", "formList:insert");
        click("formData", "formData:insertDynamicColumn");
        // valueRequired_input "on" makes the field required.
        browser.post("formData", "formData", "formData:page", "clientData", "formData:nameEntity", "ExampleClientEntity",
                "formData:nameTable", "TB_EXAMPLECLIENTE", "formData:label", "Apelido", "formData:field_input", "DESCRIPTION",
                "formData:valueRequired_input", "on", "formData:row", "1", "formData:column", "1", "formData:columnDatatable", "0",
                "formData:rowSearch", "0", "formData:columnSearch", "0", "formData:spanSearch", "0", "formData:save", "");
        browser.open("/paginas/example/clientList.jsf");
        Matcher input = Pattern.compile("name=\"([^\"]*dynamicValue)\"").matcher(click("formList", "formList:insert"));
        assertTrue(input.find());
        String refused = browser.post("formData", "formData", "formData:name", "Bia Ltda", input.group(1), "", "formData:save", "").body();
        // The required message names the field by its label.
        assertTrue(refused.contains(">Apelido: Erro de valida\u00e7\u00e3o: o valor \u00e9 necess\u00e1rio.<"), refused);
        // the definitions open with the required field still empty
        var definitions = browser.post("formData", "formData", input.group(1), "", "formData:listDynamicColumn", "formData:listDynamicColumn");
        // The navigation is accepted either as a redirect Location or in the body.
        assertTrue(definitions.headers().firstValue("Location").orElse(definitions.body())
                .endsWith("/paginas/dynamic/fieldDynamicList.jsf?pageName=clientData"));

        browser.open("/paginas/example/clientList.jsf");
        click("formList", "formList:insert");
        // Saving a value links the definition to stored data, which the delete below must respect.
        browser.post("formData", "formData", "formData:name", "Bia Ltda", input.group(1), "Bibi", "formData:save", "");
        click("formList", action(browser.open("/paginas/dynamic/fieldDynamicList.jsf?pageName=clientData"), "actionCrudDELETE"));
        String delete = click("formData", "formData:save");
        // Deletion is refused, and the message names the linked entity, Valor dinâmico.
        assertTrue(delete.contains(">O registro de Campo din\u00e2mico n\u00e3o pode ser exclu\u00eddo: foi encontrado v\u00ednculo em "
                + "Valor din\u00e2mico.<"), delete);
    }

    @Test
    void communicationsListOpenArchiveDeleteDeepLinksAndHeader() throws Exception {
        String welcome = browser.login("rita", tenant);
        // The header link's ampersand is HTML-escaped; the code captured here is used at the end
        // of this test.
        Matcher user = Pattern.compile("type=1&amp;code=(\\d+)\"> Aviso").matcher(welcome);
        // Two unread messages in the header: the welcome message and the Aviso.
        assertTrue(welcome.contains("Mensagens: 2") && welcome.contains("> Bem-vindo(a), rita</a>") && user.find(), welcome);

        String list = browser.open("/paginas/communication/communicationList.jsf");
        assertFalse(list.contains("ui-state-disabled action-idArchived"), "an unfiled row: its archive action enabled");
        String data = click("formList", action(list, "actionCrudCONSULT"));
        Matcher id = Pattern.compile("<small id=\"id\">(\\d+)</small>").matcher(data);
        // Opening the message stores a reading timestamp that starts with a four-digit year.
        assertTrue(data.contains("Bem-vindo(a), rita") && id.find() && data.matches("(?s).*id=\"reading\">\\d{4}-.*"), data);
        // A message that has been read leaves the header.
        assertFalse(browser.open("/paginas/login/bemVindo.jsf").contains("> Bem-vindo(a), rita</a>"), "read: out of the header");

        data = click("formList", action(browser.open("/paginas/communication/communicationList.jsf"), "actionCrudCONSULT"));
        // Archiving ends with a success message that redirects.
        assertTrue(click("formData", "formData:archived").contains("showMessageBodySuccessRedirect"));
        list = browser.open("/paginas/communication/communicationList.jsf");
        assertTrue(list.contains("ui-state-disabled action-idArchived"), "a filed row: its archive action disabled");
        data = click("formList", action(list, "actionCrudCONSULT"));
        assertTrue(data.contains("Bem-vindo(a), rita") && !data.contains("formData:archived"), "archived: no archive button");

        // A deep link by id opens that message on its delete screen.
        String delete = browser.open("/paginas/communication/communicationList.jsf?id=" + id.group(1));
        assertTrue(delete.contains("Bem-vindo(a), rita") && delete.contains(">Excluir<"), delete);
        click("formData", "formData:save");
        assertFalse(browser.open("/paginas/communication/communicationList.jsf").contains("Bem-vindo(a), rita"));
        String gone = browser.open("/paginas/communication/communicationList.jsf?id=" + id.group(1));
        // An id that no longer exists falls back to the list.
        assertTrue(gone.contains("id=\"formList\"") && !gone.contains("Bem-vindo(a), rita"), "a deleted id: the list opens");

        // a message the application built and never stored opens with its content
        String memory = browser.open("/paginas/communication/communicationList.jsf?type=1&code=" + user.group(1));
        // The type and code from the header link rebuild a message held only by the application.
        assertTrue(memory.contains("Aviso") && memory.contains("Use o menu Sistema para abrir as telas."), memory);
    }
}
