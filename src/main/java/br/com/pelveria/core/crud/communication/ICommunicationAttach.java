/*
 * Attachment payload whose binary content and file name the entity constructor copies; the id is
 * not copied.
 */
package br.com.pelveria.core.crud.communication;

import java.io.Serializable;

public interface ICommunicationAttach extends Serializable {

	Long getId();

	byte[] getBinary();

	String getFileName();
}
