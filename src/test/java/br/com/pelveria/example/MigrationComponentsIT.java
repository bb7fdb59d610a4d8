/*
 * Exercises the migration screen and the JSF components page over HTTP, each test in a signed-in
 * session of its own tenant. The migration test registers a batch and selects its entity type and
 * one row in the two pick lists. It posts the export to get a zip, then signs into another tenant,
 * uploads the zip and restores it, and shows the batch appears there. The other tests post the
 * components' values and fill an address from a typed zip code, which the server looks up in the
 * HTTP service on cep.stub.port. That service is started once for the class and is stopped
 * afterwards only if this class started it.
 */
package br.com.pelveria.example;

import cep.CepStubServer;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.BindException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The migration screen and the JSF components (on /paginas/example/components.jsf, the address's
 * CEP lookup through the stand-in) over HTTP, against the WAR that the deployment check deployed.
 * WildFly asks the CEP stand-in on cep.stub.port: started here unless it runs already.
 */
class MigrationComponentsIT {

    static final String COMPONENTS = "/paginas/example/components.jsf";
    static final String MIGRATION = "/paginas/migration/migration.jsf";
    /**
     * Stays null when the port was already taken. The after-all hook then leaves the server that
     * owns the port running.
     */
    static HttpServer cep;
    final Browser browser = new Browser();

    @BeforeAll
    static void startCepStandIn() throws Exception {
        try {
            // Integer.getInteger returns 8095 when the property is unset or not a number. The data
            // file path is resolved against the working directory.
            cep = CepStubServer.start(Integer.getInteger("cep.stub.port", 8095), Path.of("stubs/cep/ceps.txt"));
        } catch (BindException alreadyRunning) {
            // A BindException means something already listens on the port. The tests use that
            // server, and null records that it is not this class's to stop.
            cep = null;
        }
    }

    @AfterAll
    static void stopCepStandIn() {
        if (cep != null) {
            // A delay of 0 makes HttpServer.stop close at once, without waiting for exchanges in
            // progress.
            cep.stop(0);
        }
    }

    @Test
    void exportChosenRowsToAZipAndRestoreItIntoAnotherTenant() throws Exception {
        browser.login("maria", "71");
        browser.open(COMPONENTS);
        // The register button is pressed first so the tenant has a batch to export. The later
        // check in tenant 72 expects that batch only after the restore.
        browser.ajax("formComponents:register:button", null);
        String migration = browser.open(MIGRATION);
        // JSF prints ??? for a missing message key, so its absence shows that every entity type
        // has a label.
        assertFalse(migration.contains("???"), "every entity with its label");
        // The entity type's item value is read from the markup, so the test does not depend on how
        // the server encodes it.
        String lote = find("data-item-value=\"([^\"]+)\" data-item-label=\"Lote\"", migration);
        // Imitates the pick list's transfer event, with the Lote item added to the target. The
        // answer re-renders both lists, and the second then holds that type's rows.
        String transfer = browser.ajax("formMigration:listTypeMigration", null, "jakarta.faces.behavior.event", "transfer",
                "formMigration:listTypeMigration_transferred", lote, "formMigration:listTypeMigration_add", "true",
                "formMigration:listTypeMigration_target", lote,
                "jakarta.faces.partial.render", "formMigration:listTypeMigration formMigration:listMigration");
        // the entity type and its rows, each once, on the target side
        assertEquals(1, count("data-item-label=\"Lote\"", transfer), transfer);
        // The search starts at the update of the second pick list, so the first target item found
        // is a row and not the entity type listed before it. DOTALL lets .*? cross line breaks.
        String row = find("ui-picklist-target.*?data-item-value=\"([^\"]+)\"", transfer.substring(transfer.indexOf("<update id=\"formMigration:listMigration\"")));
        // The row's value must occur exactly once, so the transfer did not list it twice.
        assertEquals(1, count("data-item-value=\"" + row + "\"", transfer), transfer);

        // A full post of the export button with one target value in each pick list. The names and
        // values go through Browser.encode because the ids contain colons.
        String form = "jakarta.faces.ViewState=" + Browser.encode(browser.viewState) + "&formMigration=formMigration&"
                + Browser.encode("formMigration:listTypeMigration_target") + "=" + Browser.encode(lote) + "&"
                + Browser.encode("formMigration:listMigration_target") + "=" + Browser.encode(row) + "&formMigration%3Aexportar=";
        // Read as bytes because the answer is a zip archive.
        byte[] zip = browser.client.send(HttpRequest.newBuilder(URI.create(browser.page))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Only the first entry is checked, and its name must be exactly lote/lote_1.dat.
            assertEquals("lote/lote_1.dat", in.getNextEntry().getName());
        }

        // Signing in again on the same Browser moves the session to tenant 72, whose components
        // page must not yet show the batch.
        browser.login("maria", "72");
        assertFalse(browser.open(COMPONENTS).contains(">EXEMPLO<"));
        // The entity type's value is read again from tenant 72's migration page and not reused
        // from tenant 71's.
        lote = find("data-item-value=\"([^\"]+)\" data-item-label=\"Lote\"", browser.open(MIGRATION));
        // The partial answer must name the uploaded file, which shows the upload reached the
        // server.
        assertTrue(upload("formMigration:upload", "migracao.zip", zip).contains("migracao.zip"));
        // The restore call gets only the entity type as its target and not the file, so it has to
        // follow the upload in the same session.
        browser.ajax("formMigration:restaurar", "formMigration:restaurar formMigration:listTypeRestore",
                "formMigration:listTypeRestore_target", lote);
        assertTrue(browser.open(COMPONENTS).contains(">EXEMPLO<"), "the batch restored into tenant 72");
    }

    @Test
    void componentsRenderAndPostTheirValuesBack() throws Exception {
        // A tenant of its own keeps this test's batch and lists apart from those of the other
        // tests.
        browser.login("maria", "73");
        browser.open(COMPONENTS);
        browser.ajax("formComponents:register:button", null);
        // Opens the batch lookup dialog and re-renders its table, which must list the batch just
        // registered.
        String dialog = browser.ajax("formComponents:batch:abrir", null, "jakarta.faces.partial.render", "formComponents:batch:tableLookupExtension");
        assertTrue(dialog.contains(">EXEMPLO<"), dialog);
        // The select button of row 0 fills the code, the description and the value. The hidden
        // batch field then holds a numeric id, which the regex reads for the save below.
        String picked = browser.ajax("formComponents:batch:tableLookupExtension:0:selecionar", null, "jakarta.faces.partial.render",
                "formComponents:batch:code formComponents:batch:description formComponents:batch:valor");
        assertTrue(picked.contains("value=\"EXEMPLO\"") && picked.contains("value=\"Lote de exemplo\""), picked);
        String batchId = find("name=\"formComponents:batch\" value=\"(\\d+)\"", picked);
        // Removing one name before the save leaves the two names that the saved page must list.
        browser.ajax("formComponents:names:remover", "formComponents:names:remover formComponents:names:itens",
                "formComponents:names:itens_input", "Bia");
        // The numbers list must end as [42], so the inserted item is its only value.
        browser.ajax("formComponents:numbers:inserir", "formComponents:numbers:inserir formComponents:numbers:item",
                "formComponents:numbers:item", "42");

        // A full save post. The phone suffix field is not sent, and a check below expects its part
        // to be empty rather than the text null.
        String saved = browser.post("formComponents", "formComponents", "formComponents:batch", batchId,
                "formComponents:address:zipCode", "01310100", "formComponents:address:publicPlace", "Avenida Paulista",
                "formComponents:address:numberPublicPlace", "1000", "formComponents:address:district", "Bela Vista",
                "formComponents:address:county", "S\u00e3o Paulo", "formComponents:address:state", "SP",
                "formComponents:phone:ddd", "11", "formComponents:phone:prefixo", "91234", "formComponents:save:button", "").body();
        assertTrue(saved.contains("<span id=\"message\">Salvo"), saved);
        // The address is shown as its six parts joined by |, in the order they were sent.
        assertTrue(saved.contains(">01310100|Avenida Paulista|1000|Bela Vista|S\u00e3o Paulo|SP<"), "address with its number");
        assertTrue(saved.contains("<span id=\"phoneValue\">1191234<"), "no \"null\" for the missing suffix");
        assertTrue(saved.contains("<span id=\"batchValue\">" + batchId + "<"));
        assertTrue(saved.contains("<span id=\"namesValue\">[Ana, Caio]<") && saved.contains("<span id=\"numbersValue\">[42]<"));
        // A second removal after the save re-renders only the values area. It must reach the list
        // the page shows, so one name goes and one stays.
        assertTrue(browser.ajax("formComponents:names:remover", "formComponents:names:remover formComponents:names:itens",
                "formComponents:names:itens_input", "Ana", "jakarta.faces.partial.render", "formComponents:values")
                .contains("<span id=\"namesValue\">[Caio]<"), "a second removal reaches the page's list");
        // Clearing leaves an empty list, printed as [].
        assertTrue(browser.ajax("formComponents:names:limpar", null, "jakarta.faces.partial.render", "formComponents:values")
                .contains("<span id=\"namesValue\">[]<"));
        // the address is a naming container: its inputs' ids carry its own
        assertTrue(saved.contains("<span id=\"formComponents:address\">") && saved.contains("id=\"formComponents:address:zipCode\""));
    }

    @Test
    void addressFillsFromATypedCepThroughTheStandInAndClearsForAnUnknownOne() throws Exception {
        browser.login("maria", "7");
        browser.open(COMPONENTS);
        // The code is typed with a hyphen. The four address fields must come back filled from the
        // lookup's answer.
        String found = cepChanged("01310-100");
        for (String value : new String[] {"Avenida Paulista", "Bela Vista", "S\u00e3o Paulo", "SP"}) {
            assertTrue(found.contains("value=\"" + value + "\""), found);
        }
        // An unknown code must blank the fields without an error: the answer has no error element
        // and no value attribute.
        String unknown = cepChanged("99999-999");
        assertFalse(unknown.contains("<error>") || unknown.contains("value=\""), unknown);
        // Each of the four fields still gets its own update element, so the blanked values replace
        // the old ones on the page.
        assertEquals(4, count("<update id=\"formComponents:address:", unknown));
    }

    /**
     * Imitates the zip field's change event: only that field is executed, and the four fields the
     * lookup fills are re-rendered.
     */
    private String cepChanged(String cep) throws Exception {
        String zip = "formComponents:address:zipCode";
        return browser.post(true, "jakarta.faces.partial.ajax", "true", "jakarta.faces.source", zip, "jakarta.faces.partial.execute", zip,
                "jakarta.faces.behavior.event", "change", "formComponents", "formComponents", zip, cep, "jakarta.faces.partial.render",
                "formComponents:address:publicPlace formComponents:address:district formComponents:address:county formComponents:address:state")
                .body();
    }

    /** the p:fileUpload's ajax post (multipart), as the browser sends it */
    private String upload(String source, String name, byte[] content) throws Exception {
        // nanoTime makes the boundary differ on each call.
        String boundary = "----pelveria" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Name and value pairs in order, so the loop below steps by two and writes one form-data
        // part per pair.
        String[] fields = {"jakarta.faces.ViewState", browser.viewState, "jakarta.faces.partial.ajax", "true",
                "jakarta.faces.source", source, "jakarta.faces.partial.execute", source,
                "jakarta.faces.partial.render", "formMigration:arquivo", "formMigration", "formMigration"};
        for (int i = 0; i < fields.length; i += 2) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The file part comes last. It is named after the upload component so the component picks
        // it up, and its bytes follow the headers unchanged.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + source + "\"; filename=\"" + name
                + "\"\r\nContent-Type: application/zip\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        // The closing delimiter is the boundary followed by --, as multipart/form-data requires.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // The Faces-Request header marks the post as partial ajax, so the answer is a partial
        // response whose text must name the file.
        return browser.send(HttpRequest.newBuilder(URI.create(browser.page)).header("Faces-Request", "partial/ajax")
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body();
    }

    /**
     * Fails the test, showing the regex and the text searched, when nothing matches. Otherwise it
     * returns group 1 of the first match.
     */
    private static String find(String regex, String text) {
        Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
        assertTrue(matcher.find(), regex + " in " + text);
        return matcher.group(1);
    }

    private static int count(String part, String text) {
        // Limit -1 keeps trailing empty pieces, so a match at the very end still counts, and
        // Pattern.quote treats the part literally. For example, ab in xabyab splits into x, y and
        // an empty string: 3 pieces, so 2 matches.
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
