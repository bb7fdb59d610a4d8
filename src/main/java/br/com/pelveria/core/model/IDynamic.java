/*
 * Declares read and write accessors for a single string, idDynamic, and nothing else.
 */
package br.com.pelveria.core.model;

public interface IDynamic {
	
	String getIdDynamic();
	
	void setIdDynamic(String idDynamic);
	

}
