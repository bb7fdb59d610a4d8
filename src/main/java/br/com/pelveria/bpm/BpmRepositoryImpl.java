/*
 * Implements BpmRepository over two channels. Engine services (runtime, task, repository), looked
 * up through CDI on each call, handle starting, claiming, completing, deleting and reading or
 * writing variables. The engine's REST API, reached through one JAX-RS client held in a field,
 * serves the task, process-instance and definition queries and the diagram. Tenant separation
 * depends on the idMultiTenant variable: startProcessInstanceByKey stores the current tenant as
 * text, and the business-key lookups and REST filters compare against that same text. The list and
 * diagram queries read the body as a String, throw ValidationException with that body on a non-2xx
 * status, and only then parse the JSON.
 */
package br.com.pelveria.bpm;

import br.com.pelveria.core.annotation.PelveRiaSingleton;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.ProcessInstanceBean;
import br.com.pelveria.core.model.TaskBean;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.bind.JsonbBuilder;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.camunda.bpm.engine.runtime.ProcessInstance;

/**
 * Each instance reads the REST base URL from the CAMUNDA.URL.SERVIDOR system property once, when
 * its fields initialize. Without that property it uses the local default. Every REST method builds
 * on that base.
 */
@PelveRiaSingleton
public class BpmRepositoryImpl implements BpmRepository {
    //URL da API REST do Camunda
    private final String URL_REST_BPM = System.getProperty("CAMUNDA.URL.SERVIDOR", "http://localhost:8080/engine-rest");
    //Caminho no servidor Camunda
    private final String PROCESS_DEFINITION = "process-definition";
    //Cliente REST reutilizado por todas as consultas
    private final Client client = ClientBuilder.newClient();
    /**
     * These names serve as REST path segments, query parameter names and JSON keys, and are
     * appended to the base URL by the query methods below.
     */
    private static final String ASSIGNEE = "assignee";
    private static final String PROCESS_INSTANCE = "process-instance";
    private static final String TASK = "task";
    private static final String VALUE = "value";
    private static final String VARIABLES = "variables";

    private static final String PROCESS_INSTANCE_BUSINESS_KEY = "processInstanceBusinessKey";
    private static final String PROCESS_DEFINITION_KEY = "processDefinitionKey";
    private static final String BUSINESS_KEY = "businessKey";
    private static final String ACTIVE = "active";
    private static final String LATEST_VERSION = "latestVersion";
    private static final String LOCAL_VARIABLES = "localVariables";
    private static final String EXECUTION = "execution";
    private static final String CANDIDATE_GROUP = "candidateGroup";
    private static final String PROCESS_VARIABLES = "processVariables";
    private static final String CANDIDATE_GROUPS = "candidateGroups";
    private static final String CANDIDATE_USER = "candidateUser";
    private static final String INVOLVED_USER = "involvedUser";
    /**
     * The REST API takes several definition keys in one parameter, so the callers join them with
     * commas: ["a","b"] is sent as "a,b".
     */
    private static final String PROCESS_DEFINITION_KEY_IN = "processDefinitionKeyIn";
    private static final String SORT_BY = "sortBy";
    private static final String SORT_ORDER = "sortOrder";
    private static final String PRIORITY = "priority";
    private static final String CREATED = "created";
    private static final String ASC = "asc";

    @Override
    public String diagram(final String processDefinitionId) {
        // The answer is {"id":...,"bpmn20Xml":...}; the XML is taken from it. A non-2xx status
        // throws ValidationException carrying the response body.
        var response = getWebTarget().path(PROCESS_DEFINITION).path(processDefinitionId).path("xml")
                .request(MediaType.APPLICATION_JSON).get();
        // The body is read before the status check so that a failure can carry the server's own
        // message inside the exception.
        var respostaServico = response.readEntity(String.class);
        if (!isStatusOk(response)) {
            throw new ValidationException(respostaServico);
        }
        // Try-with-resources closes the reader. getString throws when bpmn20Xml is absent or is
        // not a JSON string.
        try (JsonReader reader = Json.createReader(new StringReader(respostaServico))) {
            return reader.readObject().getString("bpmn20Xml");
        }
    }

    /**
     * The tenant goes through String.valueOf, the same text form that startProcessInstanceByKey
     * stores, so the equality comparison matches.
     */
    @Override
    public boolean existsBusinessKey(String processDefinitionKey, String businessKey) {
        // Returns true when at least one instance of the current tenant matches.
        return getRuntimeService().createProcessInstanceQuery()
                .processDefinitionKey(processDefinitionKey)
                .processInstanceBusinessKey(businessKey)
                .variableValueEquals("idMultiTenant", String.valueOf(MultiTenant.getInstance().get()))
                .count() > 0;
    }

    /**
     * No tenant filter is applied here, unlike existsBusinessKey. Any running instance with this
     * id counts, and singleResult gives null when none matches.
     */
    @Override
    public boolean existsProcessInstanceId(String processInstanceId) {
        return !(getRuntimeService().createProcessInstanceQuery()
                .processInstanceId(processInstanceId)
                .singleResult() == null);
    }

    @Override
    public Optional<ProcessInstance> getProcessInstanceBusinessKey(String processDefinitionKey, String businessKey) {
        // As in existsBusinessKey, several matches are accepted here and any one of them is
        // returned. The result is empty when none match.
        return getRuntimeService().createProcessInstanceQuery()
                .processDefinitionKey(processDefinitionKey)
                .processInstanceBusinessKey(businessKey)
                .variableValueEquals("idMultiTenant", String.valueOf(MultiTenant.getInstance().get()))
                .list().stream().findAny();
    }

    @Override
    public void addCandidateUser(String taskId, String userId) {
        getTaskService().addCandidateUser(taskId, userId);
    }

    @Override
    public void setAssignee(String taskId, String assignee) {
        getTaskService().setAssignee(taskId, assignee);
    }

    /**
     * The logged-in user's id is turned into text with toString. The assignee, involvedUser and
     * candidateUser REST filters below use the same form.
     */
    @Override
    public void claim(String taskId) {
        var user = UserInformation.getInstance().get().getId().toString();
        getTaskService().claim(taskId, user);
    }

    @Override
    public void claim(String taskId, String user) {
        getTaskService().claim(taskId, user);
    }

    /**
     * Passing null as the assignee releases the claim. Candidate users and groups are not touched.
     */
    @Override
    public void unClaim(String taskId) {
        getTaskService().setAssignee(taskId, null);
    }

    @Override
    public void complete(String taskId) {
        getTaskService().complete(taskId);
    }

    @Override
    public void complete(String taskId, Map<String, Object> variables) {
        getTaskService().complete(taskId, variables);
    }

    @Override
    public void deleteCandidateUser(String taskId, String userId) {
        getTaskService().deleteCandidateUser(taskId, userId);
    }

    @Override
    public void deleteProcessInstance(String processInstance, String deleteReason) {
        getRuntimeService().deleteProcessInstance(processInstance, deleteReason);
    }

    /**
     * Removes every deployment that holds a version of this key. The three true flags of
     * deleteDeployment cascade the removal to instances and history, and skip custom listeners and
     * I/O mappings.
     */
    @Override
    public void deleteProcessDefinition(String processDefinitionKey) {
        try {
            // The definition query runs once, and the loop works on this fixed copy of its result.
            final var list = new ArrayList<>(getRepositoryService().createProcessDefinitionQuery().processDefinitionKey(processDefinitionKey).list());
            var total = list.size();
            var atual = 1;
            for (ProcessDefinition processDefinition : list) {
                // Progress is logged as position over total, so three versions give 1/3, 2/3 and
                // 3/3. atual++ yields its value before it is incremented.
                LogUtils.generate("Apagando " + processDefinition.getName() + " - " + atual++ + "/" + total);
                getRepositoryService().deleteDeployment(processDefinition.getDeploymentId(), true, true, true);
            }
            LogUtils.generate("*** FIM DO PROCESSAMENTO !!! ***");
        } catch (Exception ex) {
            // A failure is only logged. The caller gets no exception, and the versions after the
            // failing one stay deployed.
            LogUtils.generate(ex);
        }
    }

    /**
     * The service is looked up through CDI on every call instead of being kept in a field.
     */
    private static RepositoryService getRepositoryService() {
        return CDI.current().select(RepositoryService.class).get();
    }

    @Override
    public List<TaskBean> filterTaskAssignee(String processDefinitionKey) {
        return filterTaskAssignee(List.of(processDefinitionKey));
    }
    /**
     * The single-key overload above wraps its key with List.of, which throws NullPointerException
     * on a null key.
     */
    @Override
    public List<TaskBean> filterTaskAssignee(List<String> processDefinitionKey) {
        return filterTask(processDefinitionKey, Map.of(ASSIGNEE, UserInformation.getInstance().get().getId().toString()));
    }

    /**
     * Null or empty arguments are left out. With both empty, only the definition key, the active
     * flag and the tenant filter narrow the tasks.
     */
    @Override
    public List<TaskBean> filterTaskAssignee(String processDefinitionKey, String assignee, String processVariables) {
        var mapParams = new HashMap<String, String>();
        if (!StringUtils.isNullOrEmpty(assignee)) {
            mapParams.put(ASSIGNEE, assignee);
        }
        if (!StringUtils.isNullOrEmpty(processVariables)) {
            mapParams.put(PROCESS_VARIABLES, processVariables);
        }
        return filterTask(processDefinitionKey, mapParams);
    }

    @Override
    public List<TaskBean> filterTaskBusinessKey(String processDefinitionKey, String businessKey) {
        // Map.of rejects a null businessKey with a NullPointerException before any request is
        // made.
        return filterTask(processDefinitionKey, Map.of(PROCESS_INSTANCE_BUSINESS_KEY, businessKey));
    }

    @Override
    public List<TaskBean> filterTaskInvolvedUser(String processDefinitionKey) {
        return filterTaskInvolvedUser(List.of(processDefinitionKey));
    }

    @Override
    public List<TaskBean> filterTaskInvolvedUser(List<String> processDefinitionKey) {
        // The current user's id goes in as involvedUser, so the tasks in which this user takes
        // part in any role are returned.
        return filterTask(processDefinitionKey, Map.of(INVOLVED_USER, UserInformation.getInstance().get().getId().toString()));
    }

    @Override
    public List<TaskBean> filterTaskCandidateUser(String processDefinitionKey) {
        return filterTaskCandidateUser(List.of(processDefinitionKey));
    }

    @Override
    public List<TaskBean> filterTaskCandidateUser(List<String> processDefinitionKey) {
        // The current user's id goes in as candidateUser, which selects the tasks that user may
        // claim.
        return filterTask(processDefinitionKey, Map.of(CANDIDATE_USER, UserInformation.getInstance().get().getId().toString()));
    }

    @Override
    public List<TaskBean> filterTaskCandidateGroup(List<String> processDefinitionKey, List<String> candidateGroups) {
        // String.join throws on a null list. An empty list sends an empty candidateGroups value.
        return filterTask(processDefinitionKey, Map.of(CANDIDATE_GROUPS, String.join(",", candidateGroups)));
    }

    @Override
    public List<TaskBean> filterTaskCandidateGroup(String processDefinitionKey, String candidateGroups, String processVariables) {
        var mapParams = new HashMap<String, String>();
        if (!StringUtils.isNullOrEmpty(processVariables)) {
            mapParams.put(PROCESS_VARIABLES, processVariables);
        }
        if (!StringUtils.isNullOrEmpty(candidateGroups)) {
            mapParams.put(CANDIDATE_GROUPS, candidateGroups);
        }
        return filterTask(processDefinitionKey, mapParams);
    }

    @Override
    public List<TaskBean> filterTaskCandidateGroup(List<String> processDefinitionKey, List<String> candidateGroups, Map<String, Object> variablesEquals) {
        // The filter built here already starts with the tenant condition, so withTenantFilter in
        // filterTask passes it through unchanged. With tenant 7 and {status: "A"} it is
        // "idMultiTenant_eq_7,status_eq_A".
        var processVariables = getVariablesPathEquals(variablesEquals);
        return filterTask(processDefinitionKey, Map.of(PROCESS_VARIABLES, processVariables, CANDIDATE_GROUPS, String.join(",", candidateGroups)));
    }

    @Override
    public List<TaskBean> filterTaskVariables(final String processDefinitionKey, final Map<String, Object> variablesEquals) {
        // The same tenant-prefixed filter is used as for the group query, with no candidate
        // restriction.
        var processVariables = getVariablesPathEquals(variablesEquals);
        return filterTask(processDefinitionKey, Map.of(PROCESS_VARIABLES, processVariables));
    }

    @Override
    public List<TaskBean> filterTask(final String processDefinitionKey, final Map<String, String> queryParam) {
        return filterTask(List.of(processDefinitionKey), queryParam);
    }

    @Override
    public List<TaskBean> filterTask(final List<String> processDefinitionKey, final Map<String, String> queryParam) {
        // Tasks are sorted by priority and then by creation date, both ascending. sortBy and
        // sortOrder are each added twice because queryParam appends repeated names instead of
        // replacing them.
        var webTarget = getWebTarget().path(TASK)
                .queryParam(PROCESS_DEFINITION_KEY_IN, String.join(",", processDefinitionKey))
                .queryParam(ACTIVE, true)
                .queryParam(SORT_BY, PRIORITY)
                .queryParam(SORT_ORDER, ASC)
                .queryParam(SORT_BY, CREATED)
                .queryParam(SORT_ORDER, ASC);
        for (Map.Entry<String, String> es : queryParam.entrySet()) {
            // processVariables is skipped in this loop and added once below, after the tenant
            // condition is merged in, so the parameter is never sent twice.
            if (PROCESS_VARIABLES.equals(es.getKey())) {
                continue;
            }
            webTarget = webTarget.queryParam(es.getKey(), es.getValue());
        }
        // O filtro de variáveis sempre é restrito ao tenant atual
        webTarget = webTarget.queryParam(PROCESS_VARIABLES, withTenantFilter(queryParam.get(PROCESS_VARIABLES)));
        var response = webTarget.request(MediaType.APPLICATION_JSON_TYPE).get();
        // The body is read before the status check so that the exception can carry the server's
        // error text.
        var respostaServico = response.readEntity(String.class);
        if (!isStatusOk(response)) {
            throw new ValidationException(respostaServico);
        }
        // The anonymous ArrayList subclass exposes List<TaskBean> through its generic superclass.
        // This lets JSON-B build typed TaskBean elements instead of plain maps.
        return JsonbBuilder.create().fromJson(respostaServico, new ArrayList<TaskBean>(){}
                                                                .getClass()
                                                                .getGenericSuperclass());
    }

    @Override
    public List<ProcessInstanceBean> filterProcessInstance(final String processDefinitionKey, final Map<String, Object> variablesEquals) {
        // The instance query has no tenant merging of its own. The tenant condition reaches it
        // only through getVariablesPathEquals, under the variables parameter.
        var processVariables = getVariablesPathEquals(variablesEquals);
        return filterProcessInstanceBase(List.of(processDefinitionKey), Map.of(VARIABLES, processVariables));
    }
    @Override
    public List<ProcessInstanceBean> filterProcessInstance(final List<String> processDefinitionKey, final Map<String, Object> variablesEquals) {
        var processVariables = getVariablesPathEquals(variablesEquals);
        return filterProcessInstanceBase(processDefinitionKey, Map.of(VARIABLES, processVariables));
    }

    /**
     * Unlike filterTask, every queryParam entry is passed as it is, and no sort order is
     * requested.
     */
    private List<ProcessInstanceBean> filterProcessInstanceBase(final List<String> processDefinitionKeys, final Map<String, String> queryParam) {
        var webTarget = getWebTarget().path(PROCESS_INSTANCE)
                .queryParam(PROCESS_DEFINITION_KEY_IN, String.join(",", processDefinitionKeys))
                .queryParam(ACTIVE, true);
        for (Map.Entry<String, String> es : queryParam.entrySet()) {
            webTarget = webTarget.queryParam(es.getKey(), es.getValue());
        }
        var response = webTarget.request(MediaType.APPLICATION_JSON_TYPE).get();
        var respostaServico = response.readEntity(String.class);
        if (!isStatusOk(response)) {
            throw new ValidationException(respostaServico);
        }
        return JsonbBuilder.create().fromJson(respostaServico,
                new ArrayList<ProcessInstanceBean>(){}
                        .getClass()
                        .getGenericSuperclass());
    }

    @Override
    public TaskBean getTaskBpm(final String taskId) {
        // A non-2xx status yields null instead of an exception. The response is closed in that
        // case because its body is never read.
        var response = getWebTarget().path(TASK).path(taskId).request(MediaType.APPLICATION_JSON_TYPE).get();
        if (isStatusOk(response)) {
            var json = response.readEntity(String.class);
            return JsonbBuilder.create().fromJson(json, TaskBean.class);
        }
        response.close();
        return null;
    }

    // Monta o filtro "nome_eq_valor" separado por vírgulas, sempre incluindo o tenant
    private String getVariablesPathEquals(final Map<String, Object> variablesEquals) {
        // With tenant 7 and an empty map the result is "idMultiTenant_eq_7". With {a: 1, b: "x"}
        // it is "idMultiTenant_eq_7,a_eq_1,b_eq_x", in map iteration order. A null value throws
        // NullPointerException at toString.
        return getFilterTenantVariable() + (variablesEquals.isEmpty() ? "" : ",") +
                variablesEquals.entrySet().stream()
                        .map(es -> es.getKey() + "_eq_" + es.getValue().toString())
                        .collect(Collectors.joining(","));
    }

    private String getFilterTenantVariable() {
        // The concatenation gives the same text as String.valueOf in startProcessInstanceByKey.
        // For tenant 7 it is "idMultiTenant_eq_7".
        return "idMultiTenant_eq_" + MultiTenant.getInstance().get();
    }

    /**
     * With tenant 7, a null or empty filter becomes "idMultiTenant_eq_7", and
     * "idMultiTenant_eq_7,x_eq_1" is kept as it is. "x_eq_1" becomes "idMultiTenant_eq_7,x_eq_1".
     * Checking for the trailing comma keeps "idMultiTenant_eq_70" from passing as tenant 7, so it
     * is prefixed too.
     */
    private String withTenantFilter(final String processVariables) {
        var tenantFilter = getFilterTenantVariable();
        if (StringUtils.isNullOrEmpty(processVariables)) {
            return tenantFilter;
        }
        if (processVariables.equals(tenantFilter) || processVariables.startsWith(tenantFilter + ",")) {
            return processVariables;
        }
        return tenantFilter + "," + processVariables;
    }

    @Override
    public Collection<String> getProcessDefinitionActiveLatestVersion() {
        // A non-2xx status throws ValidationException carrying the response body. Each definition
        // of the answer gives its id.
        var response = getWebTarget().path(PROCESS_DEFINITION)
                .queryParam(ACTIVE, true)
                .queryParam(LATEST_VERSION, true)
                .request(MediaType.APPLICATION_JSON)
                .get();
        var json = response.readEntity(String.class);
        if (!isStatusOk(response)) {
            throw new ValidationException(json);
        }
        try (JsonReader reader = Json.createReader(new StringReader(json))) {
            // The body must be a JSON array. Each element needs a string id, or getString throws.
            return reader.readArray().getValuesAs(JsonObject.class).stream().map(o -> o.getString("id")).collect(Collectors.toList());
        }
    }

    @Override
    public void startProcessInstanceByKey(final String key, final String businessKey, Map<String, Object> variables) {
        // The lists filter by idMultiTenant compared as text, so the current tenant goes in as a String
        var variablesTenant = new HashMap<>(variables);
        // put overwrites any idMultiTenant the caller supplied. The copy above leaves the caller's
        // map unchanged, and a null map makes the copy throw NullPointerException.
        variablesTenant.put("idMultiTenant", String.valueOf(MultiTenant.getInstance().get()));
        getRuntimeService().startProcessInstanceByKey(key, businessKey, variablesTenant);
    }

    @Override
    public void setVariableRuntimeService(String id, String varName, Object value) {
        getRuntimeService().setVariable(id, varName, value);
    }

    /**
     * The Local variants write only to the given execution's own scope. The plain variants can
     * land on a parent scope where the name already exists.
     */
    @Override
    public void setVariableLocalRuntimeService(String id, String varName, Object value) {
        getRuntimeService().setVariableLocal(id, varName, value);
    }

    @Override
    public void setVariableTask(String taskId, String varName, Object value) {
        getTaskService().setVariable(taskId, varName, value);
    }

    @Override
    public void setVariablesRuntimeService(final String executionId, final Map<String, Object> variables) {
        getRuntimeService().setVariables(executionId, variables);
    }

    @Override
    public void setVariablesLocalRuntimeService(final String id, final Map<String, Object> variables) {
        getRuntimeService().setVariablesLocal(id, variables);
    }

    @Override
    public void removeVariableRuntimeService(String processInstanceId, String variable) {
        getRuntimeService().removeVariable(processInstanceId, variable);
    }

    @Override
    public void removeVariablesRuntimeService(String processInstanceId, Collection<String> variables) {
        getRuntimeService().removeVariables(processInstanceId, variables);
    }

    @Override
    public void removeVariablesLocalRuntimeService(String id, Collection<String> variables) {
        getRuntimeService().removeVariablesLocal(id, variables);
    }

    @Override
    public void setVariableLocalTask(final String taskId, final String varName, final Object value) {
        getTaskService().setVariableLocal(taskId, varName, value);
    }

    @Override
    public void setVariablesTask(final String taskId, final Map<String, Object> variables) {
        getTaskService().setVariables(taskId, variables);
    }

    @Override
    public void setVariablesLocalTask(final String taskId, final Map<String, Object> variables) {
        getTaskService().setVariablesLocal(taskId, variables);
    }

    @Override
    public void signal(String signalName) {
        // No execution is targeted, so the engine delivers the signal to every subscription
        // waiting on this signal name.
        getRuntimeService().createSignalEvent(signalName).send();
    }

    @Override
    public Object getVariableRuntimeService(final String id, final String varName) {
        return getRuntimeService().getVariable(id, varName);
    }
    @Override
    public Object getVariableLocalRuntimeService(final String id, final String varName) {
        return getRuntimeService().getVariableLocal(id, varName);
    }

    @Override
    public Map<String, Object> getVariablesLocalRuntimeService(final String id) {
        return getRuntimeService().getVariablesLocal(id);
    }

    @Override
    public Map<String, Object> getVariablesTask(String taskId) {
        return getTaskService().getVariables(taskId);
    }

    @Override
    public Map<String, Object> getVariablesRuntimeService(final String executionId) {
        return getRuntimeService().getVariables(executionId);
    }

    @Override
    public Object getVariableTask(final String taskId, final String varName) {
        return getTaskService().getVariable(taskId, varName);
    }

    @Override
    public Object getVariableLocalTask(final String taskId, final String varName) {
        return getTaskService().getVariableLocal(taskId, varName);
    }

    @Override
    public Map<String, Object> getVariablesLocalTask(final String taskId) {
        return getTaskService().getVariablesLocal(taskId);
    }

    private static TaskService getTaskService() {
        return CDI.current().select(TaskService.class).get();
    }

    @Override
    public String getBusinessKey(String processInstanceId) {
        // singleResult returns null when no instance has this id, and the method then returns null
        // instead of throwing.
        var execution = (ProcessInstance)getRuntimeService().createProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
        return execution == null ? null : execution.getBusinessKey();
    }

    private static RuntimeService getRuntimeService() {
        return CDI.current().select(RuntimeService.class).get();
    }

    /**
     * Makes two REST calls. First it fetches the whole variable map of base/pathRoot/id/pathType
     * only to check that varName is present. Then it fetches base/pathRoot/id/pathType/varName for
     * the value itself.
     */
    private Object getVariable(final String pathRoot, final String pathType, final String id, final String varName) {
        var vars = getVariables(pathRoot, pathType, id);
        if (!vars.containsKey(varName)) {
            return null;
        }
        var response = getWebTarget().path(pathRoot).path(id).path(pathType).path(varName)
                .request(MediaType.APPLICATION_JSON_TYPE).get();
        if (isStatusOk(response)) {
            var json = response.readEntity(String.class);
            try (JsonReader reader = Json.createReader(new StringReader(json))) {
                JsonObject object = reader.readObject();
                // Valor não textual é lido como número
                try {
                    // getString throws when value is not a JSON string. The catch then reads the
                    // value as a number cut to long, so 2.5 becomes 2. A boolean or null value
                    // makes that fallback throw as well.
                    return object.getString(VALUE);
                } catch (Exception ex) {
                    return object.getJsonNumber(VALUE).longValue();
                }
            }
        }
        // null is returned both for an absent variable and for a non-2xx answer on the second
        // call.
        return null;
    }

    /**
     * Uses the same two-call lookup as getVariable, but the value must be a JSON number. A string
     * value makes getJsonNumber throw ClassCastException.
     */
    private Long getVariableLong(final String pathRoot, final String pathType, final String id, final String varName) {
        var vars = getVariables(pathRoot, pathType, id);
        if (!vars.containsKey(varName)) {
            return null;
        }
        var response = getWebTarget().path(pathRoot).path(id).path(pathType).path(varName)
                .request(MediaType.APPLICATION_JSON_TYPE).get();
        if (isStatusOk(response)) {
            var json = response.readEntity(String.class);
            try (JsonReader reader = Json.createReader(new StringReader(json))) {
                JsonObject object = reader.readObject();
                return object.getJsonNumber(VALUE).longValue();
            }
        }
        return null;
    }

    /**
     * The entity is read as a raw Map keyed by variable name. A non-2xx answer closes the response
     * and returns an empty map, and the two callers above then return null.
     */
    private Map<String, Map<String, Object>> getVariables(final String pathRoot, final String pathType, final String id) {
        var response = getWebTarget().path(pathRoot).path(id).path(pathType).request(MediaType.APPLICATION_JSON_TYPE).get();
        if (isStatusOk(response)) {
            return response.readEntity(Map.class);
        }
        response.close();
        return Collections.emptyMap();
    }

    /**
     * Each call starts a fresh target from the shared client. Because path and queryParam return
     * new targets, one method's URL never changes another's.
     */
    private WebTarget getWebTarget() {
        return client.target(URL_REST_BPM);
    }
    private boolean isStatusOk(final Response response) {
        // Every 2xx status counts as success, including 200 and 204. Any status from 300 upward
        // fails, and so does anything below 200.
        return response.getStatus() >= 200 && response.getStatus() < 300;
    }
}
