package br.com.pelveria.bpm;

import br.com.pelveria.core.annotation.PelveRiaRepository;
import br.com.pelveria.core.model.ProcessInstanceBean;
import br.com.pelveria.core.model.TaskBean;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import jakarta.enterprise.inject.spi.CDI;

import org.camunda.bpm.engine.runtime.ProcessInstance;

/**
 * Contract for process engine operations. In BpmRepositoryImpl, task and process-instance queries
 * go through the REST API, while commands and variable access use the engine services.
 */
@PelveRiaRepository
public interface BpmRepository {

    /**
     * Resolves the bean through CDI on every call, so it needs an active CDI container. Static
     * helpers that are not injected can still reach the repository this way.
     */
    static BpmRepository getInstance() {
        return CDI.current().select(BpmRepository.class).get();
    }

    /**
     * Return all process definition active and latest version
     * @return  ids
     */
    Collection<String> getProcessDefinitionActiveLatestVersion();
    /**
     * Inicia uma instância de processo
     *
     * @param key   Key do processo
     * @param businessKey   businessKey do processo
     * @param variables Variáveis da instancia; idMultiTenant recebe o tenant atual, como String
     */
    void startProcessInstanceByKey(final String key, final String businessKey, Map<String, Object> variables);

    /**
     * Adiciona um usuário candidato em uma tarefa
     *
     * @param taskId Id da task
     * @param userId Id do usuário
     */
    void addCandidateUser(final String taskId, final String userId);

    /**
     * Seta o responsável em uma tarefa
     *
     * @param taskId Id da task
     * @param assignee Id do responsável
     */
    void setAssignee(final String taskId, final String assignee);

    /**
     * Claim a task
     *
     * @param taskId Id da task
     */
    void claim(final String taskId);

    /**
     * Claim a task
     *
     * @param taskId Id da task
     * @param user Id do usuário
     */
    void claim(final String taskId, final String user);

    /**
     * Remove o claim em uma tarefa
     *
     * @param taskId Id da task
     */
    void unClaim(final String taskId);

    /**
     * Completa uma task
     *
     * @param taskId Id da task
     */
    void complete(final String taskId);

    /**
     * Completa uma task com parâmetros
     *
     * @param taskId Id da task
     * @param variables Parâmetros
     */
    void complete(final String taskId, Map<String, Object> variables);

    /**
     * Remove um candidato
     *
     * @param taskId Id da task
     * @param userId Id do usuário
     */
    void deleteCandidateUser(final String taskId, final String userId);

    /**
     * Deleta uma instancia de processo
     *
     * @param processInstance       Id da instancia
     * @param deleteReason       Razão para remover a instancia
     */
    void deleteProcessInstance(final String processInstance, final String deleteReason);

    /**
     * Deleta todas as versões da definição de processo
     *
     * @param processDefinitionKey      Id Key do process definition
     */
    void deleteProcessDefinition(final String processDefinitionKey);

    /**
     * Consulta tasks de uma definição de processo
     *
     * @param processDefinitionKey  Id do processo
     * @param queryParam            Parâmetros
     */
    List<TaskBean> filterTask(final String processDefinitionKey, final Map<String, String> queryParam);
    /**
     * The keys are joined with commas into processDefinitionKeyIn, so ["a","b"] becomes "a,b".
     * Only active tasks are returned, ordered by priority and then by creation time, both
     * ascending. The processVariables entry is always prefixed with the current tenant filter. A
     * non-2xx response throws ValidationException carrying the response body.
     */
    List<TaskBean> filterTask(final List<String> processDefinitionKey, final Map<String, String> queryParam);

    /**
     * Consulta as tasks de uma determinada definição de processo de um determinado usuário
     *
     * @param processDefinitionKey Chave do processo
     * @return Lista de tasks
     */
    List<TaskBean> filterTaskAssignee(String processDefinitionKey);
    /**
     * The assignee is the id of the user in UserInformation, so a user must be present in the
     * current context.
     */
    List<TaskBean> filterTaskAssignee(List<String> processDefinitionKey);
    /**
     * A null or empty assignee or processVariables is left out of the query. processVariables uses
     * the "name_eq_value" format, comma separated. The tenant filter is added even when both are
     * empty.
     */
    List<TaskBean> filterTaskAssignee(String processDefinitionKey, String assignee, String processVariables);

    /**
     * Consulta as tasks de uma determinada definição de processo
     *
     * @param processDefinitionKey Chave do processo
     * @return Lista de tasks
     */
    List<TaskBean> filterTaskBusinessKey(String processDefinitionKey, String businessKey);

    /**
     * Consulta as tasks de uma determinada definição de processo de um determinado usuário
     *
     * @param processDefinitionKey Chave do processo
     * @return Lista de tasks
     */
    List<TaskBean> filterTaskInvolvedUser(String processDefinitionKey);
    /**
     * Involved user is the id of the user in UserInformation, so a user must be present in the
     * current context.
     */
    List<TaskBean> filterTaskInvolvedUser(List<String> processDefinitionKey);

    /**
     * Consulta as tasks de uma determinada definição de processo de um determinado usuário
     *
     * @param processDefinitionKey Chave do processo
     * @return Lista de tasks
     */
    List<TaskBean> filterTaskCandidateUser(String processDefinitionKey);
    /**
     * Candidate user is the id of the user in UserInformation, so a user must be present in the
     * current context.
     */
    List<TaskBean> filterTaskCandidateUser(List<String> processDefinitionKey);

    /**
     * Consulta as tasks de uma determinada definição de processo de um determinado grupo
     *
     * @param processDefinitionKey Chave do processo
     * @return Lista de tasks
     */
    List<TaskBean> filterTaskCandidateGroup(List<String> processDefinitionKey, List<String> candidateGroups);
    /**
     * The groups string (one group, or several joined by commas) is sent as candidateGroups only
     * when it is not empty.
     */
    List<TaskBean> filterTaskCandidateGroup(String processDefinitionKey, String candidateGroups, String processVariables);
    /**
     * variablesEquals becomes "idMultiTenant_eq_<tenant>,name_eq_value,...". Each value goes
     * through toString, so a null value throws. candidateGroups is joined with commas into
     * candidateGroups, so ["x","y"] becomes "x,y".
     */
    List<TaskBean> filterTaskCandidateGroup(List<String> processDefinitionKey, List<String> candidateGroups, Map<String, Object> variablesEquals);

    /**
     * Consulta as tasks de uma determinada definição de processo contendo variáveis
     *
     * @param processDefinitionKey Chave do processo
     * @param variablesEquals Variáveis no processo que serão comparadas
     * @return Lista de tasks
     */
    List<TaskBean> filterTaskVariables(final String processDefinitionKey, final Map<String, Object> variablesEquals);

    /**
     * Consulta as instancias de processos de uma determinada definição de processo contendo variáveis
     *
     * @param processDefinitionKey Chave do processo
     * @param variablesEquals Variáveis no processo que serão comparadas
     * @return Lista de Instâncias
     */
    List<ProcessInstanceBean> filterProcessInstance(String processDefinitionKey, Map<String, Object> variablesEquals);
    /**
     * Only active instances are returned, with no sorting. The variables filter always includes
     * the current tenant, even when variablesEquals is empty.
     */
    List<ProcessInstanceBean> filterProcessInstance(List<String> processDefinitionKey, Map<String, Object> variablesEquals);

    /**
     * Obtém uma tarefa através do id
     *
     * @param taskId Id da task
     * @return Tarefa do BPM
     */
    TaskBean getTaskBpm(String taskId);

    /**
     * Obtém diagrama do BPM
     *
     * @param processDefinitionId Id da definição do processo
     * @return XML do diagrama
     */
    String diagram(final String processDefinitionId);

    /**
     * Verifica se existe um businessKey numa definição de processo
     *
     * @param processDefinitionKey Chave da definição do processo
     * @param businessKey  businessKey
     * @return true se o businessKey existe
     */
    boolean existsBusinessKey(String processDefinitionKey, String businessKey);

    /**
     * Verifica se existe um id dado uma instancia de processo
     *
     * @param processInstanceId    ProcessInstanceId
     * @return true se a instância de processo existe
     */
    boolean existsProcessInstanceId(String processInstanceId);

    /**
     * Obtém a instance do processo através da chave do processo e do businessKey
     *
     * @param processDefinitionKey  Chave do processo
     * @param businessKey           Chave de negócio
     * @return Processo através do businessKey, se existir
     */
    Optional<ProcessInstance> getProcessInstanceBusinessKey(String processDefinitionKey, String businessKey);

    /**
     * Remove a variável
     *
     * @param processInstanceId ID da instância do processo
     * @param variable          nome da variável
     */
    void removeVariableRuntimeService(String processInstanceId, String variable);

    /**
     * Remove diversas variáveis
     *
     * @param processInstanceId ID da instância do processo
     * @param variables         nomes das variáveis
     */
    void removeVariablesRuntimeService(String processInstanceId, Collection<String> variables);

    /**
     * Remove diversas variáveis locais
     *
     * @param id                 ID da execução, pode ser o mesmo que ExecutionID ou do registro de execução
     * @param variables          nomes das variáveis
     */
    void removeVariablesLocalRuntimeService(String id, Collection<String> variables);

    /**
     * Envia um evento
     *
     * @param signalName nome do sinal
     */
    void signal(String signalName);

    /**
     * Obtém uma variável de um processo
     *
     * @param executionID ID da execução, pode ser o mesmo que ExecutionID ou do registro de execução
     * @param varName     nome da variável
     * @return valor da variável
     */
    Object getVariableRuntimeService(String executionID, String varName);

    /**
     * Obtém uma variável local de um processo
     *
     * @param executionID ID da execução, pode ser o mesmo que ExecutionID ou do registro de execução
     * @param varName     nome da variável
     * @return valor da variável
     */
    Object getVariableLocalRuntimeService(String executionID, String varName);

    /**
     * Obtém uma variável de uma tarefa
     *
     * @param taskId  ID da tarefa
     * @param varName nome da variável
     * @return valor da variável solicitada
     */
    Object getVariableTask(String taskId, String varName);

    /**
     * Obtém uma variável local de uma tarefa
     *
     * @param taskId  ID da tarefa
     * @param varName nome da variável
     * @return valor da variável solicitada
     */
    Object getVariableLocalTask(String taskId, String varName);

    /**
     * Obtém as variáveis de uma execução
     *
     * @param executionId ID da execução
     * @return variáveis da execução
     */
    Map<String, Object> getVariablesRuntimeService(String executionId);

    /**
     * Obtém todas as variáveis locais de uma execução
     * @param executionId ID
     * @return Map com as variaveis
     */
    Map<String, Object> getVariablesLocalRuntimeService(String executionId);

    /**
     * Obtém todas as variáveis de uma tarefa
     *
     * @param taskId ID tarefa
     * @return Map com as variaveis
     */
    Map<String, Object> getVariablesTask(String taskId);

    /**
     * Obtém todas as variáveis locais de uma tarefa
     *
     * @param taskId ID tarefa
     * @return Map com as variaveis
     */
    Map<String, Object> getVariablesLocalTask(String taskId);

    /**
     * Seta uma variável em uma execução
     *
     * @param executionID id da execução
     * @param value valor
     */
    void setVariableRuntimeService(String executionID, String varName, Object value);

    /**
     * Seta uma variável local em uma execução
     *
     * @param executionID id da execução
     * @param value valor
     */
    void setVariableLocalRuntimeService(String executionID, String varName, Object value);

    /**
     * Adiciona uma variável em uma task
     * @param taskId id da task
     * @param varName nome da variável
     * @param value objeto que será lançado
     */
    void setVariableTask(final String taskId, final String varName, final Object value);

    /**
     * Seta múltiplas variáveis em uma execução
     *
     * @param executionId id da execução
     * @param variables mapa de variáveis
     */
    void setVariablesRuntimeService(final String executionId, final Map<String, Object> variables);

    /**
     * Adiciona uma variável local em uma task
     * @param taskId id da task
     * @param varName nome da variável
     * @param value objeto que será lançado
     */
    void setVariableLocalTask(final String taskId, final String varName, final Object value);

    /**
     * Seta múltiplas variáveis em uma task
     *
     * @param taskId id da task
     * @param variables mapa de variáveis
     */
    void setVariablesTask(final String taskId, final Map<String, Object> variables);

    /**
     * Seta múltiplas variáveis locais em uma execução
     *
     * @param id ID da execução, pode ser o mesmo que ExecutionID ou do registro de execução
     * @param variables mapa de variáveis
     */
    void setVariablesLocalRuntimeService(String id, final Map<String, Object> variables);

    /**
     * Seta múltiplas variáveis locais em uma task
     *
     * @param taskId id da task
     * @param variables mapa de variáveis
     */
    void setVariablesLocalTask(final String taskId, final Map<String, Object> variables);

    /**
     * Obtém o businessKey através da execução
     * @param processInstanceId id da execução
     * @return businessKey vinculada a esta execução
     */
    String getBusinessKey(final String processInstanceId);
}
