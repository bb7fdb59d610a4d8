/*
 * Turns on Hibernate filters for an EntityManager's session: "tenant", with its tenantId taken
 * from the MultiTenant holder, and the parameterless "exclusionLogic".
 */
package br.com.pelveria.core.util;

import br.com.pelveria.core.model.MultiTenant;

import jakarta.persistence.EntityManager;

import java.util.Set;

import org.hibernate.Session;

public class EntityManagerFilterUtils {

    private EntityManagerFilterUtils(){}

    public static void addFilters(EntityManager entityManager){
        Session session = entityManager.unwrap(Session.class);
        // Each filter is enabled only if the session factory defines it, because Hibernate rejects
        // enabling an unknown filter name.
        Set<String> definedFilterNames = session.getSessionFactory().getDefinedFilterNames();

        if(definedFilterNames.contains("tenant")) {
            // Without a tenant the value is 0, so the filter matches no rows.
            session.enableFilter("tenant").setParameter("tenantId", Long.valueOf(MultiTenant.getInstance().get()));
        }

        if(definedFilterNames.contains("exclusionLogic")) {
            session.enableFilter("exclusionLogic");
        }
    }
}
