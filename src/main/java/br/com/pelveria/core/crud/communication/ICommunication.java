/*
 * Read-only view of a communication payload, consumed by the CommunicationEntity constructor; id,
 * style and description are not copied there.
 */
package br.com.pelveria.core.crud.communication;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Set;

public interface ICommunication extends Serializable {

	Long getId();

	StyleType getStyle();

	Integer getType();

	Long getCode();

	String getTitle();

	String getDescription();

	String getBody();

	String getLink();

	Long getFrom();

	Long getTo();

	Boolean getAllowsExclusion();

	LocalDate getExpiration();

	Set<Attach> getAttachs();
}
