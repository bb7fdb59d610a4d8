/*
 * Produces the MultiTenant for injection. On first use it creates one and stores it under
 * "pelveria.multitenant"; after that it returns the stored instance.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.cdi.GlobalInformation;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.inject.Produces;

@Dependent
public class MultiTenantProduces {

	@Produces
	public MultiTenant createMultiTenant(GlobalInformation globalInformation){
		if (globalInformation.get("pelveria.multitenant") == null) {
			MultiTenant multiTenant = new MultiTenant();
			globalInformation.set("pelveria.multitenant", multiTenant);
		}

		MultiTenant multiTenant = (MultiTenant) globalInformation.get("pelveria.multitenant");
		return multiTenant;
	}
}
