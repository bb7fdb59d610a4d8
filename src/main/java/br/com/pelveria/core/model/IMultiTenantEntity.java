/*
 * Declares a primitive long tenant id, so the value can never be null.
 */
package br.com.pelveria.core.model;

public interface IMultiTenantEntity {
	
	long getMultiTenantId();
	
	void setMultiTenantId(long multiTenantId);

}
