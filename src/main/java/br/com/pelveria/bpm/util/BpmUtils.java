package br.com.pelveria.bpm.util;

import br.com.pelveria.bpm.BpmService;
import br.com.pelveria.core.exception.FileException;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.ProcessInstanceBean;
import br.com.pelveria.core.model.TaskBean;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.type.FileType;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.faces.context.ExternalContext;
import jakarta.faces.context.FacesContext;
import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.bind.JsonbBuilder;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.runtime.ProcessInstance;

/**
 * Classe com operações do camunda fora do contexto de um processo
 */
public final class BpmUtils {

  /**
   * Read once when the class loads. Changing the system property afterwards does not affect
   * requests.
   */
  public static final String URL_REST_BPM =
      System.getProperty("CAMUNDA.URL.SERVIDOR", "http://localhost:8080/engine-rest");
  public static final String PROCESS_DEFINITION = "process-definition";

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
  private static final String PROCESS_DEFINITION_KEY_IN = "processDefinitionKeyIn";
  private static final String SORT_BY = "sortBy";
  private static final String SORT_ORDER = "sortOrder";
  private static final String PRIORITY = "priority";
  private static final String CREATED = "created";
  private static final String ASC = "asc";

  private static final Client CLIENT = ClientBuilder.newClient();

  /**
   * Private constructor, since every member is static.
   */
  private BpmUtils() {
    // vazio
  }

  /**
   * Adiciona usuário como candidato
   *
   * @param taskId id do task
   * @param userId id do usuário
   */
  public static void addCandidateUser(final String taskId, final String userId) {
    // Engine operations such as this one use the CDI-provided services in process, while the
    // filter methods query the REST API at URL_REST_BPM.
    CDI.current().select(TaskService.class).get().addCandidateUser(taskId, userId);
  }

  /**
   * Atribui o responsável da task
   *
   * @param taskId   id do task
   * @param assignee id do usuário responsável
   */
  public static void setAssignee(final String taskId, final String assignee) {
    CDI.current().select(TaskService.class).get().setAssignee(taskId, assignee);
  }

  /**
   * Realiza o claim da task, atribuindo ao usuário corrent
   *
   * @param taskId id do task
   */
  public static void claim(final String taskId) {
    // The current user's id becomes the claimant. The engine rejects the claim if another user
    // already holds the task.
    final String user = UserInformation.getInstance().get().getId().toString();
    CDI.current().select(TaskService.class).get().claim(taskId, user);
  }

  /**
   * Realiza o unclaim da task, preparando para novo claim
   *
   * @param taskId id do task
   */
  public static void unClaim(final String taskId) {
    // Clearing the assignee to null leaves the task open to a new claim.
    CDI.current().select(TaskService.class).get().setAssignee(taskId, null);
  }

  /**
   * Completa a task
   *
   * @param taskId id do task
   */
  public static void complete(final String taskId) {
    // Map.of() completes the task with no variables.
    complete(taskId, Map.of());
  }

  /**
   * Completa a task com variáveis
   *
   * @param taskId    id do task
   * @param variables variáveis do task
   */
  public static void complete(final String taskId, final Map<String, Object> variables) {
    CDI.current().select(TaskService.class).get().complete(taskId, variables);
  }

  /**
   * Apaga usuário como candidato
   *
   * @param taskId id do task
   * @param userId id do usuário
   */
  public static void deleteCandidateUser(final String taskId, final String userId) {
    CDI.current().select(TaskService.class).get().deleteCandidateUser(taskId, userId);
  }

  /**
   * Apaga a instância do processo
   *
   * @param processInstance id do processInstance
   * @param deleteReason    motivo da exclusão
   */
  public static void deleteProcessInstance(final String processInstance, final String deleteReason) {
    CDI.current().select(RuntimeService.class).get().deleteProcessInstance(processInstance, deleteReason);
  }

  /**
   * Filtra tarefas pela chave
   *
   * @param processDefinitionKey key do processo
   * @param queryParam           variáveis de querys
   * @return lista de task de acordo com a chave
   */
  public static List<TaskBean> filterTask(final String processDefinitionKey, final Map<String, String> queryParam) {
    // List.of throws NullPointerException for a null key.
    return filterTask(List.of(processDefinitionKey), queryParam);
  }

  /**
   * Filtra tarefas pela chave
   *
   * @param processDefinitionKey key do processo
   * @param queryParam           variáveis de querys
   * @return lista de task de acordo com a chave
   */
  public static List<TaskBean> filterTask(final List<String> processDefinitionKey,
                                          final Map<String, String> queryParam) {

    // sortBy and sortOrder are sent as two ordered pairs, giving priority ascending and then
    // created ascending. Each sortOrder must follow its own sortBy so the pairs line up. The keys
    // are joined with commas, so ["a","b"] is sent as "a,b".
    WebTarget webTarget = getWebTarget().path(TASK)
                                        .queryParam(PROCESS_DEFINITION_KEY_IN, String.join(",", processDefinitionKey))
                                        .queryParam(ACTIVE, true)
                                        .queryParam(SORT_BY, PRIORITY)
                                        .queryParam(SORT_ORDER, ASC)
                                        .queryParam(SORT_BY, CREATED)
                                        .queryParam(SORT_ORDER, ASC);

    // Caller entries are appended after the fixed parameters. A key that matches one of them, such
    // as active or sortBy, adds a second value instead of replacing the first.
    for (Map.Entry<String, String> es : queryParam.entrySet()) {
      webTarget = webTarget.queryParam(es.getKey(), es.getValue());
    }

    // The tenant filter is added only when the caller passes no processVariables entry. A caller
    // that supplies processVariables replaces this filter, so that value must already carry the
    // tenant condition, as the strings built by getVariablesPathEquals do.
    if (queryParam.isEmpty() || !queryParam.containsKey(PROCESS_VARIABLES)) {
      webTarget = webTarget.queryParam(PROCESS_VARIABLES, getFilterTenantVariable());
    }

    final Response response = webTarget.request(MediaType.APPLICATION_JSON_TYPE)
                                       .get();
    // The body is read before the status check so that the server's error text becomes the
    // exception message.
    final String respostaServico = response.readEntity(String.class);
    // A non-2xx status raises ValidationException carrying the response body.
    if (!isStatusOk(response)) {
      throw new ValidationException(respostaServico);
    }
    // The anonymous ArrayList subclass captures the generic type List<TaskBean>, which JSON-B
    // needs to build TaskBean elements instead of untyped maps.
    return JsonbBuilder.create().fromJson(respostaServico, new ArrayList<TaskBean>() {}.getClass().getGenericSuperclass());
  }

  /**
   * Filtra tarefas pela chave do assignee
   *
   * @param processDefinitionKey key do processo
   * @return lista de task de acordo com a chave a qual o usuário assignado
   */
  public static List<TaskBean> filterTaskAssignee(final String processDefinitionKey) {
    return filterTaskAssignee(List.of(processDefinitionKey));
  }

  /**
   * Filtra tarefas pela chave do assignee
   *
   * @param processDefinitionKey key do processo
   * @return lista de task de acordo com a chave a qual o usuário assignado
   */
  public static List<TaskBean> filterTaskAssignee(final List<String> processDefinitionKey) {
    // Restricts results to tasks assigned to the current user's id.
    return filterTask(processDefinitionKey, Map.of(ASSIGNEE,
                                                   CDI.current()
                                                      .select(UserInformation.class)
                                                      .get()
                                                      .get()
                                                      .getId()
                                                      .toString()));
  }

  /**
   * Filtra tarefas pela chave a qual contém a businessKey
   *
   * @param processDefinitionKey key do processo
   * @param businessKey          chave de negócio do processo
   * @return lista de task envolvidas no processo da chave e chave de negócio especificado
   */
  public static List<TaskBean> filterTaskBusinessKey(final String processDefinitionKey, final String businessKey) {
    // Map.of throws NullPointerException for a null businessKey.
    return filterTask(processDefinitionKey, Map.of(PROCESS_INSTANCE_BUSINESS_KEY, businessKey));
  }

  /**
   * Filtra tarefas pela chave a qual usuário é considerado envolvido
   *
   * @param processDefinitionKey key do processo
   * @return lista de task de acordo com a chave a qual o usuário é considerado envolvido
   */
  public static List<TaskBean> filterTaskInvolvedUser(final String processDefinitionKey) {
    return filterTaskInvolvedUser(List.of(processDefinitionKey));
  }

  /**
   * Filtra tarefas pela chave a qual usuário é considerado envolvido
   *
   * @param processDefinitionKey key do processo
   * @return lista de task de acordo com a chave a qual o usuário é considerado envolvido
   */
  public static List<TaskBean> filterTaskInvolvedUser(final List<String> processDefinitionKey) {
    // Restricts results to tasks the current user takes part in.
    return filterTask(processDefinitionKey, Map.of(INVOLVED_USER,
                                                   CDI.current()
                                                      .select(UserInformation.class)
                                                      .get()
                                                      .get()
                                                      .getId()
                                                      .toString()));
  }

  /**
   * Filtra tarefas pela chave a qual usuário seja considerado candidato
   *
   * @param processDefinitionKey key do processo
   * @return lista de task de acordo com a chave a qual o usuário é considerado candidato, não retorna
   * tarefas que o assignee seja configurado
   */
  public static List<TaskBean> filterTaskCandidateUser(final String processDefinitionKey) {
    return filterTaskCandidateUser(List.of(processDefinitionKey));
  }

  /**
   * Filtra tarefas pela chave a qual usuário seja considerado candidato
   *
   * @param processDefinitionKey key do processo
   * @return lista de task de acordo com a chave a qual o usuário é considerado candidato, não retorna
   * tarefas que o assignee seja configurado
   */
  public static List<TaskBean> filterTaskCandidateUser(final List<String> processDefinitionKey) {
    // Restricts results to tasks the current user is a candidate for.
    return filterTask(processDefinitionKey, Map.of(CANDIDATE_USER,
                                                   CDI.current()
                                                      .select(UserInformation.class)
                                                      .get()
                                                      .get()
                                                      .getId()
                                                      .toString()));
  }

  /**
   * Filtra tarefas pela chave a qual grupo seja considerado candidato
   *
   * @param processDefinitionKey key do processo
   * @param candidateGroups      lista de grupo candidatos
   * @return lista de task de acordo com a chave a qual o grupo é considerado candidato, não retorna tarefas que
   * o assignee seja configurado
   */
  public static List<TaskBean> filterTaskCandidateGroup(final List<String> processDefinitionKey,
                                                        final List<String> candidateGroups) {
    // Passes no processVariables, so filterTask still appends the tenant filter. The groups are
    // joined with commas, so ["g1","g2"] becomes "g1,g2".
    return filterTask(processDefinitionKey,
                      Map.of(CANDIDATE_GROUPS, String.join(",", candidateGroups)));
  }

  /**
   * Filtra tarefas pela chave a qual grupo seja considerado candidato
   *
   * @param processDefinitionKey key do processo
   * @param candidateGroups      lista de grupo candidatos
   * @param variablesEquals      variáveis de filtro que serão comparadas
   * @return lista de task de acordo com a chave a qual o grupo é considerado candidato, não retorna tarefas que
   * o assignee seja configurado
   */
  public static List<TaskBean> filterTaskCandidateGroup(final List<String> processDefinitionKey,
                                                        final List<String> candidateGroups,
                                                        final Map<String, Object> variablesEquals) {
    // processVariables here already starts with the tenant condition, so filterTask keeps it
    // instead of adding its own.
    final String processVariables = getVariablesPathEquals(variablesEquals);
    return filterTask(processDefinitionKey,
                      Map.of(PROCESS_VARIABLES, processVariables,
                             CANDIDATE_GROUPS, String.join(",", candidateGroups)));
  }

  /**
   * Filtra tarefas pelas variáveis de processo. Somente as iguais
   *
   * @param processDefinitionKey key do processo
   * @param variablesEquals      variáveis de filtro que serão comparadas
   * @return lista de task de acordo com a chave e variáveis
   */
  public static List<TaskBean> filterTaskVariables(final String processDefinitionKey,
                                                   final Map<String, Object> variablesEquals) {
    final String processVariables = getVariablesPathEquals(variablesEquals);
    return filterTask(processDefinitionKey,
                      Map.of(PROCESS_VARIABLES, processVariables));
  }

  /**
   * Filtra instâncias de processos ativas
   *
   * @param processDefinitionKey key do processo
   * @param variablesEquals      variáveis de filtro que serão comparadas
   * @return lista de process instance
   */
  public static List<ProcessInstanceBean> filterProcessInstance(final String processDefinitionKey,
                                                                final Map<String, Object> variablesEquals) {
    final String processVariables = getVariablesPathEquals(variablesEquals);
    // The tenant restriction travels inside processVariables, because filterProcessInstanceBase
    // does not add it.
    return filterProcessInstanceBase(List.of(processDefinitionKey), Map.of(VARIABLES, processVariables));
  }

  /**
   * Filtra instâncias de processos ativas
   *
   * @param processDefinitionKey key do processo
   * @param variablesEquals      variáveis de filtro que serão comparadas
   * @return lista de process instance
   */
  public static List<ProcessInstanceBean> filterProcessInstance(final List<String> processDefinitionKey,
                                                                final Map<String, Object> variablesEquals) {
    final String processVariables = getVariablesPathEquals(variablesEquals);
    return filterProcessInstanceBase(processDefinitionKey, Map.of(VARIABLES, processVariables));
  }

  /**
   * Retorna task do processo por task
   *
   * @param taskId id da task
   * @return o bean Task do Bpm
   */
  public static TaskBean getTaskBpm(final String taskId) {
    // A non-2xx status (its response closed unread), an unknown id or another tenant's task returns null.
    final Response response = getWebTarget().path(TASK)
                                            .queryParam("taskId", taskId)
                                            .queryParam(PROCESS_VARIABLES, getFilterTenantVariable())
                                            .request(MediaType.APPLICATION_JSON_TYPE)
                                            .get();
    if (isStatusOk(response)) {
      final String json = response.readEntity(String.class);
      final List<TaskBean> tasks = JsonbBuilder.create().fromJson(json, new ArrayList<TaskBean>() {}.getClass().getGenericSuperclass());
      return tasks.isEmpty() ? null : tasks.get(0);
    }
    response.close();
    return null;
  }

  /**
   * Mostra o diagrama do processo da task: o XML BPMN da definição (BpmService.diagram) vai na
   * resposta JSF como arquivo .bpmn, que o Camunda Modeler abre. Precisa de uma requisição JSF
   * que não seja ajax.
   *
   * @param taskId id da task
   */
  public static void showDiagram(final String taskId) {
    final TaskBean task = getTaskBpm(taskId);
    if (task == null) {
      throw new ValidationException("Task não encontrada: " + taskId);
    }
    final String xml = BpmService.getInstance().diagram(task.getProcessDefinitionId());
    final FacesContext context = FacesContext.getCurrentInstance();
    final ExternalContext externalContext = context.getExternalContext();
    externalContext.responseReset();
    externalContext.setResponseContentType(FileType.XML.getContentType());
    externalContext.setResponseHeader("Content-Disposition",
                                      "attachment;filename=\"" + task.getProcessDefinitionId().split(":")[0] + ".bpmn\"");
    try {
      externalContext.getResponseOutputStream().write(xml.getBytes(StandardCharsets.UTF_8));
    } catch (IOException ex) {
      throw new FileException(ex);
    }
    context.responseComplete();
  }

  /**
   * Retorna propriedade da instância do processo por essa regra businessKey
   *
   * @param processDefinitionKey key do processo
   * @param businessKey          chave de id de negócio
   * @param property             nome da propriedade para ser retornada
   * @return propriedade de acordo com uma @Key
   */
  public static String getPropertyFromProcessInstance(final String processDefinitionKey,
                                                      final String businessKey,
                                                      final String property) {
    final Response response = getWebTarget().path(PROCESS_INSTANCE)
                                            .queryParam(PROCESS_DEFINITION_KEY, processDefinitionKey)
                                            .queryParam(BUSINESS_KEY, businessKey)
                                            .queryParam(VARIABLES, getFilterTenantVariable())
                                            .request(MediaType.APPLICATION_JSON_TYPE)
                                            .get();
    return getProperty(property, response);
  }

  /**
   * Retorna propriedade da instância do processo por essa regra de varíaveis iguais ao processo
   *
   * @param processDefinitionKey key do processo
   * @param variablesEquals      variáveis de filtro que serão comparadas
   * @param property             nome da propriedade para ser retornada
   * @return propriedade de acordo com uma @Key
   */
  public static String getPropertyFromProcessInstance(final String processDefinitionKey,
                                                      final Map<String, Object> variablesEquals,
                                                      final String property) {
    final Response response = getWebTarget().path(PROCESS_INSTANCE)
                                            .queryParam(PROCESS_DEFINITION_KEY, processDefinitionKey)
                                            .queryParam(VARIABLES, getVariablesPathEquals(variablesEquals))
                                            .request(MediaType.APPLICATION_JSON_TYPE)
                                            .get();
    return getProperty(property, response);
  }

  /**
   * Retorna uma lista de todos os id dos processos com versão mais recente e ativa
   *
   * @return lista com todos os id de todos os processos mais atualizados e ativos
   */
  public static Collection<String> getProcessDefinitionActiveLatestVersion() {
    // Only definitions that are both active and latest version are requested. A non-2xx status
    // throws ValidationException carrying the response body, and each definition gives its id.
    final Response response = getWebTarget().path(PROCESS_DEFINITION)
                         .queryParam(ACTIVE, true)
                         .queryParam(LATEST_VERSION, true)
                         .request(MediaType.APPLICATION_JSON)
                         .get();
    final String json = response.readEntity(String.class);
    if (!isStatusOk(response)) {
      throw new ValidationException(json);
    }
    try (JsonReader reader = Json.createReader(new StringReader(json))) {
      return reader.readArray().getValuesAs(JsonObject.class).stream().map(o -> o.getString("id")).collect(Collectors.toList());
    }
  }

  /**
   * Inicia o processo usando a chave
   *
   * @param key         chave do processo
   * @param businessKey chave de negócio
   * @param variables   lista de variáveis que será repassado para o processo
   */
  public static void startProcessInstanceByKey(final String key,
                                        final String businessKey,
                                        final Map<String, Object> variables) {
    // The lists filter by idMultiTenant compared as text, so the current tenant goes in as a String
    final Map<String, Object> variablesTenant = new HashMap<>(variables);
    variablesTenant.put("idMultiTenant", String.valueOf(MultiTenant.getInstance().get()));
    CDI.current().select(RuntimeService.class).get().startProcessInstanceByKey(key, businessKey, variablesTenant);
  }

  /**
   * Seta o valor de uma variável do processo
   *
   * @param processInstanceId id do processo
   * @param varName           nome da variável
   * @param value             valor da variável
   */
  public static void setVariableProcessInstance(final String processInstanceId, final String varName, final Object value) {
    // Map.of rejects null, so a null varName or value throws NullPointerException before the
    // engine is reached.
    setVariablesProcessInstance(processInstanceId, Map.of(varName, value));
  }

  /**
   * Seta uma lista de variáveis do processo
   *
   * @param processInstanceId id do processo
   * @param variables         lista de variáveis que será repassado para o processo
   */
  public static void setVariablesProcessInstance(final String processInstanceId,
                                                 final Map<String, Object> variables) {
    CDI.current().select(RuntimeService.class).get().setVariables(processInstanceId, variables);
  }

  /**
   * Remove uma variavel do processo
   *
   * @param processInstanceId id do processo
   * @param variable          variável que será removida
   */
  public static void removeVariableProcessInstance(final String processInstanceId, final String variable) {
    CDI.current().select(RuntimeService.class).get().removeVariable(processInstanceId, variable);
  }

  /**
   * Remove uma lista de variáveis do processo
   *
   * @param processInstanceId id do processo
   * @param variables         lista de variáveis que será repassado para o processo
   */
  public static void removeVariablesProcessInstance(final String processInstanceId,
                                                    final Collection<String> variables) {
    CDI.current().select(RuntimeService.class).get().removeVariables(processInstanceId, variables);
  }

  /**
   * Remove uma lista de variáveis do processo. Localmente.
   *
   * @param id        id da execução
   * @param variables lista de variáveis que será removida
   */
  public static void removeVariablesLocalProcessInstance(final String id,
                                                         final Collection<String> variables) {
    CDI.current().select(RuntimeService.class).get().removeVariablesLocal(id, variables);
  }

  /**
   * Seta uma variável para uma task
   *
   * @param taskId id da task
   * @param varName nome da variável
   * @param value   valor da variável
   */
  public static void setVariablesTask(final String taskId,
                                      final String varName,
                                      final Object value) {
    // Map.of throws NullPointerException for a null name or value.
    setVariablesTask(taskId, Map.of(varName, value));
  }

  /**
   * Seta uma lista de variáveis para uma task
   *
   * @param taskId    id da task
   * @param variables lista de variáveis
   */
  public static void setVariablesTask(final String taskId,
                                      final Map<String, Object> variables) {
    CDI.current().select(TaskService.class).get().setVariables(taskId, variables);
  }

  /**
   * Seta uma variável para a task. Localmente.
   *
   * @param taskId id da task
   * @param varName nome da variável
   * @param value   valor da variável
   */
  public static void setVariableTaskLocal(final String taskId,
                                          final String varName,
                                    final Object value) {
    // Map.of throws NullPointerException for a null name or value.
    setVariablesTaskLocal(taskId, Map.of(varName, value));
  }

  /**
   * Seta uma lista de variáveis para a task. Localmente.
   *
   * @param taskId    id da task
   * @param variables lista de variáveis
   */
  public static void setVariablesTaskLocal(final String taskId,
                                           final Map<String, Object> variables) {
    CDI.current().select(TaskService.class).get().setVariablesLocal(taskId, variables);
  }

  /**
   * Utiliza um sinal entre as tasks
   *
   * @param signalName nome do sinal
   */
  public static void signal(final String signalName) {
    // The signal is sent by name, not to a given instance.
    CDI.current().select(RuntimeService.class).get().createSignalEvent(signalName).send();
  }

  /**
   * Recebe a variável como String da instância do processo
   *
   * @param id      id do processo instance
   * @param varName nome da variável
   * @return retorna o valor da variável ou nulo se ela não existir
   */
  public static String getVariableProcessInstance(final String id, final String varName) {
    // The cast throws ClassCastException when the stored variable is not a String. An absent
    // variable gives null.
    return (String) CDI.current().select(RuntimeService.class).get().getVariable(id, varName);
  }

  /**
   * Recebe a variável como Long da instância do processo
   *
   * @param id      id do processo instance
   * @param varName nome da variável
   * @return retorna o valor da variável ou nulo se ela não existir
   */
  public static Long getVariableProcessInstanceLong(final String id, final String varName) {
    // The cast accepts only a stored Long, so a variable stored as Integer throws
    // ClassCastException.
    return (Long) CDI.current().select(RuntimeService.class).get().getVariable(id, varName);
  }

   /**
   * Recebe a variável como Boolean da instância do processo
   *
   * @param id      id do processo instance
   * @param varName nome da variável
   * @return retorna o valor da variável ou nulo se ela não existir
   */
  public static Boolean getVariableProcessInstanceBoolean(final String id, final String varName) {
    // The cast throws ClassCastException when the stored variable is not a Boolean.
    return (Boolean) CDI.current().select(RuntimeService.class).get().getVariable(id, varName);
  }

  /**
   * Recebe a variável local como String da execution de uma instância do processo
   *
   * @param id      id da execução do processo
   * @param varName nome da variável
   * @return retorna o valor da variável ou nulo se ela não existir
   */
  public static String getVariableExecutionLocal(final String id, final String varName) {
    // Reads from execution/{id}/localVariables over REST.
    return getVariable(EXECUTION, LOCAL_VARIABLES, id, varName);
  }

  /**
   * Recebe as variáveis locais da execution de uma instância do processo
   *
   * @param id id da execução do processo
   * @return map com as variáveis locais, vazio se a consulta falhar
   */
  public static Map<String, Map<String, Object>> getVariablesExecutionLocal(final String id) {
    return getVariables(EXECUTION, LOCAL_VARIABLES, id);
  }

  /**
   * Retorna as variáveis de uma instância de um processo
   *
   * @param processInstanceId id do processo
   * @return map com stringobject
   */
  public static Map<String, Object> getVariables(final String processInstanceId) {
    // Goes through RuntimeService in process, not through REST.
    return CDI.current().select(RuntimeService.class).get().getVariables(processInstanceId);
  }

  /**
   * Recebe a variável como Long da execution de uma instância do processo
   *
   * @param id      id do processo instance
   * @param varName nome da variável
   * @return retorna o valor da variável ou nulo se ela não existir
   */
  public static Long getVariableExecutionLocalLong(final String id, final String varName) {
    return getVariableLong(EXECUTION, LOCAL_VARIABLES, id, varName);
  }

  /**
   * Recebe a variável da task
   *
   * @param id      id da task
   * @param varName nome da variável
   * @return retorna o valor da variável ou nulo se ela não existir
   */
  public static String getVariableTask(final String id, final String varName) {
    // Reads from task/{id}/variables over REST, unlike getVariableTaskLocal, which uses
    // localVariables.
    return getVariable(TASK, VARIABLES, id, varName);
  }


  /**
   * Recebe a variável da task como long
   *
   * @param id      id da task
   * @param varName nome da variável
   * @return retorna o valor da variável ou nulo se ela não existir
   */
  public static Long getVariableTaskLong(final String id, final String varName) {
    return getVariableLong(TASK, VARIABLES, id, varName);
  }

  /**
   * Recebe a variável local da task
   *
   * @param id      id da task
   * @param varName nome da variável
   * @return retorna o valor da variável ou nulo se ela não existir
   */
  public static String getVariableTaskLocal(final String id, final String varName) {
    return getVariable(TASK, LOCAL_VARIABLES, id, varName);
  }

  /**
   * Recebe as variáveis locais de uma task
   *
   * @param id id da task
   * @return retorna a lista contendo o id e o nome da variável
   */
  public static Map<String, Map<String, Object>> getVariablesTaskLocal(final String id) {
    return getVariables(TASK, LOCAL_VARIABLES, id);
  }

  /**
   * Recebe a variável local da task como Long
   *
   * @param id      id da task
   * @param varName nome da variável
   * @return retorna o valor da variável ou nulo se ela não existir
   */
  public static Long getVariableTaskLocalLong(final String id, final String varName) {
    return getVariableLong(TASK, LOCAL_VARIABLES, id, varName);
  }

  /**
   * Any 2xx status counts as success: 200 through 299 inclusive.
   */
  private static boolean isStatusOk(final Response response) {
    return response.getStatus() >= 200 && response.getStatus() < 300;
  }

  private static WebTarget getWebTarget() {
    // One shared client is reused on every call, always aimed at URL_REST_BPM.
    return CLIENT.target(URL_REST_BPM);
  }

  private static String getFilterTenantVariable() {
    // Tenant condition in name_operator_value form; tenant 7 gives "idMultiTenant_eq_7". The
    // tenant object is appended through its string form.
    return "idMultiTenant_eq_" + CDI.current()
                                    .select(MultiTenant.class)
                                    .get()
                                    .get();
  }

  /**
   * Unlike filterTask, this adds no sorting and no tenant filter of its own. The tenant condition
   * reaches the server only through the variables string built by callers.
   */
  private static List<ProcessInstanceBean> filterProcessInstanceBase(final List<String> processDefinitionKeys, final Map<String, String> queryParam) {
    WebTarget webTarget = getWebTarget().path(PROCESS_INSTANCE)
                                        .queryParam(PROCESS_DEFINITION_KEY_IN, String.join(",", processDefinitionKeys))
                                        .queryParam(ACTIVE, true);
    for (Map.Entry<String, String> es : queryParam.entrySet()) {
      webTarget = webTarget.queryParam(es.getKey(), es.getValue());
    }
    final Response response = webTarget.request(MediaType.APPLICATION_JSON_TYPE)
                                       .get();
    final String respostaServico = response.readEntity(String.class);
    if (!isStatusOk(response)) {
      throw new ValidationException(respostaServico);
    }
    // Same anonymous-subclass technique, here capturing List<ProcessInstanceBean>.
    return JsonbBuilder.create().fromJson(respostaServico, new ArrayList<ProcessInstanceBean>() {}.getClass().getGenericSuperclass());
  }

  /**
   * Reads one variable as a string over REST, using two requests. The first lists all variables,
   * so a missing name returns null without asking for the single variable. If that list request
   * fails, the map is empty and the result is also null.
   */
  private static String getVariable(final String pathRoot, final String pathType, final String id, final String varName) {
    if (!getVariables(pathRoot, pathType, id).containsKey(varName)) {
      return null;
    }

    final Response response = getWebTarget().path(pathRoot)
                                            .path(id)
                                            .path(pathType)
                                            .path(varName)
                                            .request(MediaType.APPLICATION_JSON_TYPE)
                                            .get();
    if (isStatusOk(response)) {
      final String json = response.readEntity(String.class);
      try (JsonReader reader = Json.createReader(new StringReader(json))) {
        JsonObject jsonObject = reader.readObject();
        // getString throws ClassCastException when the stored value is not a JSON string, for
        // example a number or JSON null. Numeric variables go through getVariableLong instead.
        return jsonObject.getString(VALUE);
      }
    }
    return null;
  }

  /**
   * Returns the variables of pathRoot/id/pathType, keyed by variable name, with each value being
   * that variable's JSON object. A non-2xx response gives an empty, immutable map rather than an
   * exception.
   */
  private static Map<String, Map<String, Object>> getVariables(final String pathRoot, final String pathType, final String id) {
    final Response response = getWebTarget().path(pathRoot)
                                            .path(id)
                                            .path(pathType)
                                            .request(MediaType.APPLICATION_JSON_TYPE)
                                            .get();
    if (isStatusOk(response)) {
      return response.readEntity(Map.class);
    }
    response.close();
    return Collections.emptyMap();
  }

  /**
   * Same two-request pattern as getVariable, but reads the value as a number.
   */
  private static Long getVariableLong(final String pathRoot, final String pathType, final String id, final String varName) {
    if (!getVariables(pathRoot, pathType, id).containsKey(varName)) {
      return null;
    }

    final Response response = getWebTarget().path(pathRoot)
                                            .path(id)
                                            .path(pathType)
                                            .path(varName)
                                            .request(MediaType.APPLICATION_JSON_TYPE)
                                            .get();
    if (isStatusOk(response)) {
      final String json = response.readEntity(String.class);
      try (JsonReader reader = Json.createReader(new StringReader(json))) {
        JsonObject jsonObject = reader.readObject();
        // getJsonNumber throws ClassCastException when the value is not a number. longValue drops
        // any fraction, so 3.9 becomes 3.
        return jsonObject.getJsonNumber(VALUE).longValue();
      }

    }
    return null;
  }

  /**
   * Builds the filter string used for processVariables or variables: the tenant condition first,
   * then one name_eq_value per entry, all joined by commas. For tenant 7 and {status=A}, the
   * result is "idMultiTenant_eq_7,status_eq_A". An empty map yields only the tenant condition. A
   * null value throws NullPointerException from toString. A comma inside a value splits it into
   * separate conditions. Entries follow the map's iteration order.
   */
  private static String getVariablesPathEquals(final Map<String, Object> variablesEquals) {
    return getFilterTenantVariable()
        + (variablesEquals.isEmpty() ? "" : ",")
        + variablesEquals.entrySet()
                        .stream()
                        .map(es -> es.getKey() + "_eq_" + es.getValue().toString())
                        .collect(Collectors.joining(","));
  }

  /**
   * Only the first element of the returned array is used, so when several instances match, the
   * rest are ignored. Returns null on a non-2xx status or an empty array. getString throws when
   * the property is absent or is not a string.
   */
  private static String getProperty(final String property, final Response response) {
    if (isStatusOk(response)) {
      final String json = response.readEntity(String.class);
      try (JsonReader reader = Json.createReader(new StringReader(json))) {
        final JsonArray jsonArray = reader.readArray();
        if (!jsonArray.isEmpty()) {
          return jsonArray.getJsonObject(0).getString(property);
        }
      }
    }
    return null;
  }

  /**
   * True when at least one instance of the current tenant matches the key pair.
   */
  public static boolean existsBusinessKey(final String processDefinitionKey, final String businessKey) {
    return CDI.current().select(RuntimeService.class).get()
        .createProcessInstanceQuery()
        .processDefinitionKey(processDefinitionKey)
        .processInstanceBusinessKey(businessKey)
        .variableValueEquals("idMultiTenant", String.valueOf(MultiTenant.getInstance().get()))
        .count() > 0;
  }

  /**
   * True only when exactly one instance has this id.
   */
  public static boolean existsProcessInstanceId(final String processInstanceId) {
    return CDI.current().select(RuntimeService.class).get()
        .createProcessInstanceQuery()
        .processInstanceId(processInstanceId)
        .singleResult() != null;
  }

  /**
   * An empty Optional means no instance matched. When several match, any one of them is returned.
   */
  public static Optional<ProcessInstance> getProcessInstanceBusinessKey(final String processDefinitionKey, final String businessKey) {
    return CDI.current().select(RuntimeService.class).get()
        .createProcessInstanceQuery()
        .processDefinitionKey(processDefinitionKey)
        .processInstanceBusinessKey(businessKey)
        .variableValueEquals("idMultiTenant", String.valueOf(MultiTenant.getInstance().get()))
        .list().stream().findAny();
  }
}
