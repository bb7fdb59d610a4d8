/*
 * Declares a single accessor that returns a data string.
 */
package br.com.pelveria.core.model;

public interface ISecretData {
	
	public String getData();

}
