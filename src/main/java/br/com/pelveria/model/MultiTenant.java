/*
 * Holds the current tenant id as a long, where 0 means no tenant, and is obtained through CDI.
 */
package br.com.pelveria.model;

import br.com.pelveria.cdi.GlobalInformation;

import java.io.Serializable;
import java.util.Locale;

import javax.enterprise.inject.Vetoed;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Named;

/**
 * Classe responsável por representar o identificador do multitenant <br>
 */
@Vetoed
@Named
public class MultiTenant implements Serializable {

    private long value;

    public long get() {
        return value;
    }

    @SuppressWarnings("all")
    public void set(long multiTenantId) {
        this.value = multiTenantId;
        // Locale.setDefault is JVM-wide, so this keeps the current language and country and sets
        // the id as the variant for every thread; id 42 gives variant "42".
        Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry(), multiTenantId + ""));
    }

    public void remove() {
        // Setting 0 makes exists() return false.
        this.value = 0;
    }

    public boolean exists() {
        return get() != 0;
    }

    public boolean isSession() {
        return GlobalInformation.getInstance().isSession();
    }

    public static MultiTenant getInstance() {
        return CDI.current().select(MultiTenant.class).get();
    }

}
