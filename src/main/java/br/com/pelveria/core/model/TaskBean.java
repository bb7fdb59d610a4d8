package br.com.pelveria.core.model;

import java.io.Serializable;
import java.util.Date;

import jakarta.json.bind.annotation.JsonbDateFormat;

/**
 * A Camunda task as the engine's REST API answers it (GET task, GET task/{id}), read by JSON-B.
 * Unknown properties are ignored; the dates come in Camunda's format, e.g. 2024-01-02T10:00:00.000+0200.
 * businessKey is not part of the answer: the list screen fills it from the process instance.
 */
public class TaskBean implements Serializable {

	private String id;
	private String name;
	private String assignee;
	@JsonbDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
	private Date created;
	@JsonbDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
	private Date due;
	private int priority;
	private String processDefinitionId;
	private String processInstanceId;
	private String taskDefinitionKey;
	private String businessKey;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getDue() {
		return due;
	}

	public void setDue(Date due) {
		this.due = due;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getTaskDefinitionKey() {
		return taskDefinitionKey;
	}

	public void setTaskDefinitionKey(String taskDefinitionKey) {
		this.taskDefinitionKey = taskDefinitionKey;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}
}
