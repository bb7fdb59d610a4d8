/*
 * Plain JSON-B bean for a process instance, filled through its setters. A property missing from
 * the answer keeps the field's default: null for the strings, false for ended and suspended.
 */
package br.com.pelveria.core.model;

import java.io.Serializable;

/**
 * A Camunda process instance as the engine's REST API answers it (GET process-instance), read by JSON-B.
 */
public class ProcessInstanceBean implements Serializable {

	private String id;
	private String definitionId;
	private String businessKey;
	private boolean ended;
	private boolean suspended;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefinitionId() {
		return definitionId;
	}

	public void setDefinitionId(String definitionId) {
		this.definitionId = definitionId;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public boolean isEnded() {
		return ended;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
}
