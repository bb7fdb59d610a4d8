package br.com.pelveria.core.crud.parameter;

/**
 * The columns that place a parameter row: system, category and tenant, and the Java type of its
 * content.
 */
public interface IBaseParameterEntity {

	String getSistema();

	void setSistema(String sistema);

	String getCategoria();

	void setCategoria(String categoria);

	long getMultiTenantId();

	void setMultiTenantId(long multiTenantId);

	String getClasseConteudo();
}
