/*
 * Read-only properties of a communication that CommunicationEntity copies when built from one;
 * style and description belong to the contract but are not copied.
 */
package br.com.pelveria.crud.communication;

import java.io.Serializable;

public interface ICommunication extends Serializable {

	public Long getId();
	public StyleType getStyle();
	public Integer getType();
	public Long getCode();
	public String getTitle();
	public String getDescription();
	public String getBody();
	public String getLink();
	public Long getFrom();
	public Long getTo();
	public Boolean getAllowsExclusion();
	
}
