package br.com.pelveria.model;

import br.com.pelveria.cdi.GlobalInformation;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Produces;

/**
 * Classe responsável por criar o objeto do multitenant usando cdi <br>
 */
@Dependent
public class MultiTenantProduces {

    /**
     * Creates the MultiTenant on first request and stores it under "pelveria.multitenant". Later
     * injections get that same stored instance, not a new one.
     */
    @Produces
    public MultiTenant createMultiTenant(GlobalInformation globalInformation) {
        if (globalInformation.get("pelveria.multitenant") == null) {
            MultiTenant multiTenant = new MultiTenant();
            globalInformation.set("pelveria.multitenant", multiTenant);
        }
        return globalInformation.get("pelveria.multitenant");
    }
}
