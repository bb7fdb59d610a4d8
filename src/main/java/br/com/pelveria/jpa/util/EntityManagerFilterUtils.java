package br.com.pelveria.jpa.util;

import br.com.pelveria.model.MultiTenant;

import javax.persistence.EntityManager;

import org.hibernate.Session;

public class EntityManagerFilterUtils {

    public static void addFilters(EntityManager entityManager){
        // Each filter is enabled only when the session factory defines it, because Hibernate
        // rejects unknown filter names.
        if(entityManager.unwrap(Session.class).getSessionFactory().getDefinedFilterNames().contains("tenant")) {
            entityManager.unwrap(Session.class).enableFilter("tenant").setParameter("tenantId", MultiTenant.getInstance().get());
        }

        if(entityManager.unwrap(Session.class).getSessionFactory().getDefinedFilterNames().contains("exclusionLogic")) {
            entityManager.unwrap(Session.class).enableFilter("exclusionLogic");
        }
    }
}
