/*
 * Runs the task operations of BpmRepository, BpmService and BpmUtils inside a Weld container
 * against one Camunda engine and one REST server, both started once in startEngineAndRest before
 * any test and torn down in stop after all of them. The H2 database lives as long as the JVM, so
 * data from one test stays visible to the next; the tests keep apart by using distinct business
 * keys and tenants. Each test opens a GlobalInformation context with a tenant and a user, and
 * endContext closes it after every test.
 */
package br.com.pelveria.bpm;

import br.com.pelveria.bpm.util.BpmUtils;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.TaskBean;
import br.com.pelveria.core.model.UserInformationProduces;
import com.sun.net.httpserver.HttpServer;
import org.camunda.bpm.container.RuntimeContainerDelegate;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngineConfiguration;
import org.camunda.bpm.engine.cdi.impl.ProcessEngineServicesProducer;
import org.jboss.resteasy.core.ResteasyDeploymentImpl;
import org.jboss.resteasy.plugins.server.sun.http.SunHttpJaxrsServer;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The task jobs through BpmRepository/BpmService/BpmUtils on a real Camunda engine (H2 in
 * memory) with the shipped process, its REST API served in the JVM on loopback by RESTEasy
 * (BpmRestApplication, as in the WAR) and CAMUNDA.URL.SERVIDOR pointed at it.
 */
@EnableWeld
class BpmServiceTest {

    /**
     * Process definition key of the deployed BPMN; every start and filter in the tests uses it.
     */
    private static final String KEY = "pelveriaTask";
    /**
     * Static so that all tests share one engine and one server.
     */
    private static ProcessEngine engine;
    private static SunHttpJaxrsServer rest;

    /**
     * Only these beans exist in the container; ProcessEngineServicesProducer supplies the engine's
     * services to injection points.
     */
    @WeldSetup
    WeldInitiator weld = WeldInitiator.of(BpmRepositoryImpl.class, BpmService.class,
            ProcessEngineServicesProducer.class, GlobalInformation.class, MultiTenantProduces.class,
            UserInformationProduces.class);

    @BeforeAll
    static void startEngineAndRest() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive for the life of the JVM instead
        // of dropping it when its last connection closes.
        engine = ProcessEngineConfiguration.createStandaloneInMemProcessEngineConfiguration()
                .setJdbcUrl("jdbc:h2:mem:bpmtest;DB_CLOSE_DELAY=-1").buildProcessEngine();
        // stop unregisters the engine before closing it, so the container delegate is not left
        // holding a closed engine.
        RuntimeContainerDelegate.INSTANCE.get().registerProcessEngine(engine);
        engine.getRepositoryService().createDeployment().addClasspathResource("bpm/pelveriaTask.bpmn").deploy();
        // Port 0 lets the system pick a free port, which is read back when the property is set;
        // backlog 0 means the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ResteasyDeploymentImpl deployment = new ResteasyDeploymentImpl();
        deployment.setApplication(new BpmRestApplication());
        // Mounted under /engine-rest, the path the property's URL ends with.
        rest = new SunHttpJaxrsServer().setHttpServer(http).setDeployment(deployment).setRootResourcePath("/engine-rest");
        rest.start();
        // Set only after start, once the chosen port is known.
        System.setProperty("CAMUNDA.URL.SERVIDOR", "http://127.0.0.1:" + http.getAddress().getPort() + "/engine-rest");
    }

    @AfterAll
    static void stop() {
        // The HTTP server is stopped first, so no request is served by an engine that is shutting
        // down.
        rest.stop();
        RuntimeContainerDelegate.INSTANCE.get().unregisterProcessEngine(engine);
        engine.close();
    }

    @AfterEach
    void endContext() {
        GlobalInformation.getInstance().endContext();
    }

    @Test
    void startListClaimCompleteVariablesAndDiagram() {
        // Tenant 7 and user 33: the instance's idMultiTenant "7" matches the tenant, and 33 is the
        // user that later becomes candidate and assignee.
        GlobalInformation.getInstance().startContext(7L, 33L);
        BpmRepository bpm = BpmRepository.getInstance();
        bpm.startProcessInstanceByKey(KEY, "PED-1", Map.of("idMultiTenant", "7", "valor", "10"));

        List<TaskBean> tasks = bpm.filterTaskBusinessKey(KEY, "PED-1");
        assertEquals(1, tasks.size());
        TaskBean task = tasks.get(0);
        assertEquals("analisar", task.getTaskDefinitionKey());
        assertNotNull(task.getCreated());
        assertEquals(List.of(task.getId()), ids(bpm.filterTaskCandidateGroup(List.of(KEY), List.of("analista"))));

        // filterTaskCandidateUser takes only the key, so it filters on the context user 33; adding
        // 33 as a candidate is what makes the task appear.
        bpm.addCandidateUser(task.getId(), "33");
        assertEquals(List.of(task.getId()), ids(bpm.filterTaskCandidateUser(KEY)));
        // claim takes only the task id, and the assignee check shows it assigns the context user
        // "33".
        bpm.claim(task.getId());
        assertEquals("33", bpm.filterTaskAssignee(KEY).get(0).getAssignee());

        bpm.setVariableTask(task.getId(), "parecer", "ok");
        assertEquals("ok", BpmUtils.getVariableTask(task.getId(), "parecer"));
        // "valor" was set at start on the process instance and reads back as "10", while "parecer"
        // was set on the task.
        assertEquals("10", bpm.getVariableRuntimeService(task.getProcessInstanceId(), "valor"));
        assertTrue(BpmService.getInstance().diagram(task.getProcessDefinitionId()).contains("<bpmn:userTask id=\"analisar\""));

        // Completing moves the instance to "aprovar"; that new task has no assignee, so the
        // assignee filter comes back empty.
        BpmUtils.complete(task.getId());
        assertEquals("aprovar", BpmUtils.filterTaskBusinessKey(KEY, "PED-1").get(0).getTaskDefinitionKey());
        assertEquals(List.of(), bpm.filterTaskAssignee(KEY));
    }

    /** Several candidate groups, an unknown definition, the definition ids and the tenant variable's type. */
    @Test
    void severalGroupsDiagramErrorsDefinitionIdsAndTenantVariableType() {
        // Tenant 8 differs from the first test's tenant 7, so PED-1 stays out of these filters.
        GlobalInformation.getInstance().startContext(8L, 34L);
        BpmRepository bpm = BpmRepository.getInstance();
        // the tenant filter compares idMultiTenant as a String; the tenant id is a long
        bpm.startProcessInstanceByKey(KEY, "PED-2", Map.of("idMultiTenant", 8L));
        List<TaskBean> tasks = bpm.filterTaskBusinessKey(KEY, "PED-2");
        assertEquals(1, tasks.size());
        String id = tasks.get(0).getId();

        // several candidate groups select the tasks of any of them
        assertEquals(List.of(id), ids(bpm.filterTaskCandidateGroup(List.of(KEY), List.of("gestor", "analista"), Map.of())));
        // Here the groups come as one comma-separated string, and null is accepted where the list
        // overload took an empty map.
        assertEquals(List.of(id), ids(bpm.filterTaskCandidateGroup(KEY, "gestor,analista", null)));
        assertEquals(List.of(id), ids(BpmUtils.filterTaskCandidateGroup(List.of(KEY), List.of("gestor", "analista"), Map.of())));

        // an unknown definition is an error, not a diagram
        assertThrows(ValidationException.class, () -> bpm.diagram("nao-existe"));

        // the definitions come as their ids
        assertEquals(List.of(tasks.get(0).getProcessDefinitionId()), List.copyOf(bpm.getProcessDefinitionActiveLatestVersion()));
        // With one definition deployed, the latest-version collection holds exactly this task's
        // definition id.
        assertEquals(List.of(tasks.get(0).getProcessDefinitionId()), List.copyOf(BpmUtils.getProcessDefinitionActiveLatestVersion()));

        // two instances may share a business key
        bpm.startProcessInstanceByKey(KEY, "PED-2", Map.of());
        assertTrue(bpm.existsBusinessKey(KEY, "PED-2"));
        assertTrue(BpmUtils.existsBusinessKey(KEY, "PED-2"));

        // another tenant sees none of it; BpmUtils' start tags its instances with that tenant
        GlobalInformation.getInstance().startContext(9L, 34L);
        // startContext is called again without endContext; the teardown ends the context once.
        assertEquals(List.of(), bpm.filterTaskBusinessKey(KEY, "PED-2"));
        assertFalse(bpm.existsBusinessKey(KEY, "PED-2"));
        BpmUtils.startProcessInstanceByKey(KEY, "PED-3", Map.of());
        assertEquals(1, BpmUtils.filterTaskBusinessKey(KEY, "PED-3").size());
    }

    /**
     * Keeps the task order, so each comparison with a one-element list checks both the count and
     * the id.
     */
    private static List<String> ids(List<TaskBean> tasks) {
        return tasks.stream().map(TaskBean::getId).collect(Collectors.toList());
    }
}
