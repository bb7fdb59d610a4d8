/*
 * Declares read and write accessors for id, nome, url and urlSistemaExterno.
 */
package br.com.pelveria.core.model;

public interface IMultiTenantBean {

	Long getId();

	void setId(Long id);

	String getNome();

	void setNome(String nome);

	String getUrl();

	void setUrl(String url);
	
	String getUrlSistemaExterno();
	
	void setUrlSistemaExterno(String urlSistemaExterno);

}
