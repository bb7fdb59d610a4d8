package br.com.pelveria.core.jpa;

import jakarta.enterprise.inject.Produces;
import jakarta.persistence.EntityManager;
import jakarta.persistence.Persistence;

/**
 * The test unit's one EntityManager, produced for the framework's CDI lookups as the container's
 * EntityManager is in the application.
 */
public class TestPersistence {

    public static final EntityManager EM = Persistence.createEntityManagerFactory("pelveria-test").createEntityManager();

    @Produces
    EntityManager entityManager() {
        return EM;
    }
}
