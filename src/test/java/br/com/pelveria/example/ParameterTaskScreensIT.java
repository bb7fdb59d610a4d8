/*
 * Checks two screens through signed-in sessions. The first is the parameter screen, whose category
 * Geral is read, refused, saved and read back for two tenants. The second is a data screen opened
 * with a task id taken from the process engine's REST API. That test starts a process instance
 * through the API and finds its task. It checks that another tenant cannot open the task, then
 * opens it in tenant 7, downloads the diagram and completes the task.
 */
package br.com.pelveria.example;

import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The parameter screen and a data screen opened with ?taskId= over HTTP, against the WAR
 * that the deployment check deployed, from the login (stand-in) on.
 */
class ParameterTaskScreensIT {

    /**
     * The id prefix of the parameter inputs in the first tab and first field set. Appending an
     * index and :value gives one input's id.
     */
    static final String VALUE = "formParameter:tabs:0:fieldSets:0:pars:";

    final Browser browser = new Browser();

    /** the parameter screen's category "Geral": its values in description order (rate, page size, company) */
    static String openGeral(Browser browser) throws Exception {
        browser.open("/paginas/parameter/parameter.jsf");
        // Choosing the category through its valueChange event re-renders the parameters panel,
        // whose inputs are read next.
        String parameters = browser.ajax("formParameter:category", null, "formParameter:category_input", "Geral",
                "jakarta.faces.behavior.event", "valueChange", "jakarta.faces.partial.render", "formParameter:parameters");
        StringBuilder values = new StringBuilder();
        // The value attribute is optional in the pattern. An input without one gives a null group,
        // which is appended as the text null. Only single-digit indexes match.
        Matcher input = Pattern.compile("<input id=\"" + VALUE + "\\d:value\" name=\"[^\"]*\" type=\"text\"(?: value=\"([^\"]*)\")?").matcher(parameters);
        while (input.find()) {
            values.append(input.group(1)).append(';');
        }
        return values.toString();
    }

    @Test
    void parameterScreenSavesTheCategoryPerTenant() throws Exception {
        browser.login("maria", "7");
        assertEquals("1;10;null;", openGeral(browser), "defaults, company unset");
        // The company name is sent empty, so its required validation must refuse the save.
        String refused = browser.ajax("formParameter:save", "formParameter", "formParameter:category_input", "Geral",
                VALUE + "0:value", "1", VALUE + "1:value", "10", VALUE + "2:value", "");
        assertTrue(refused.contains(">Nome da empresa: preenchimento obrigat\u00f3rio.<"), refused);
        String saved = browser.ajax("formParameter:save", "formParameter", "formParameter:category_input", "Geral",
                VALUE + "0:value", "2.5", VALUE + "1:value", "25", VALUE + "2:value", "ACME");
        assertTrue(saved.contains("toastr.success('Procedimento realizado com sucesso.' , 'Categoria Geral')"), saved);
        // The rate sent as 2.5 comes back formatted with two decimals, as 2.50.
        assertEquals("2.50;25;ACME;", openGeral(browser));

        Browser tenant8 = new Browser();
        tenant8.login("joao", "8");
        // Tenant 8 sees tenant 7's saved rate but its own default page size and an unset company.
        assertEquals("2.50;10;null;", openGeral(tenant8), "the rate is shared, the others are per tenant");
    }

    @Test
    void dataScreenWithTaskIdShowsTheTaskItsDiagramAndCompletesIt() throws Exception {
        String engine = Browser.BASE + "/engine-rest/";
        // Starts the process by key, with the tenant passed as a String variable. The first id in
        // the JSON answer is taken as the instance id.
        String started = browser.send(HttpRequest.newBuilder(URI.create(engine + "process-definition/key/pelveriaTask/start"))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(
                        "{\"businessKey\":\"it14\",\"variables\":{\"idMultiTenant\":{\"value\":\"7\",\"type\":\"String\"}}}"))).body();
        Matcher id = Pattern.compile("\"id\":\"([^\"]+)\"").matcher(started);
        assertTrue(id.find(), started);
        String tasks = browser.open(engine + "task?processInstanceId=" + id.group(1));
        // The first id in the instance's task list is used as its task.
        Matcher task = Pattern.compile("\"id\":\"([^\"]+)\"").matcher(tasks);
        assertTrue(task.find(), tasks);

        Browser tenant8 = new Browser();
        tenant8.login("joao", "8");
        // Opened in tenant 8, the page must not show the task name field.
        assertFalse(tenant8.open("/paginas/secret/secretData.jsf?taskId=" + task.group(1)).contains("formData:taskName"), "another tenant's task");
        browser.login("maria", "7");
        String page = browser.open("/paginas/secret/secretData.jsf?taskId=" + task.group(1));
        assertTrue(page.contains("<span id=\"formData:taskName\">Analisar</span>"), page);

        // The diagram button is a full post, and the answer must be the process's BPMN file as an
        // attachment.
        HttpResponse<String> diagram = browser.post("formData", "formData", "formData:viewDiagram", "");
        assertEquals("attachment;filename=\"pelveriaTask.bpmn\"", diagram.headers().firstValue("Content-Disposition").orElse(""));
        assertTrue(diagram.body().contains("<bpmn:userTask id=\"analisar\""), diagram.body());

        browser.ajax("formData:completeTask", null);
        // After completion, the instance's task list must show the next task.
        assertTrue(browser.open(engine + "task?processInstanceId=" + id.group(1)).contains("\"name\":\"Aprovar\""), "next task");
    }
}
