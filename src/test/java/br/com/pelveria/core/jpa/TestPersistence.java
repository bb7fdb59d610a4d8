package br.com.pelveria.core.jpa;

import jakarta.enterprise.inject.Produces;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.Persistence;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The test unit's EntityManager, produced for the framework's CDI lookups as the container's
 * transaction-scoped one is in the application: a proxy to EM, or to the EntityManager of the
 * innermost call that suspended the transaction (REQUIRES_NEW, NOT_SUPPORTED; see
 * core.crud.TestCrud.Tx).
 */
public class TestPersistence {

    public static final EntityManagerFactory EMF = Persistence.createEntityManagerFactory("pelveria-test");
    public static final EntityManager EM = EMF.createEntityManager();
    public static final Deque<EntityManager> INNER = new ArrayDeque<>();

    public static EntityManager current() {
        return INNER.isEmpty() ? EM : INNER.peek();
    }

    @Produces
    EntityManager entityManager() {
        return (EntityManager) Proxy.newProxyInstance(EntityManager.class.getClassLoader(),
                new Class<?>[]{EntityManager.class}, (proxy, method, args) -> {
                    try {
                        return method.invoke(current(), args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                });
    }
}
