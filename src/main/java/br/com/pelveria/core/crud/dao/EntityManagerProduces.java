/*
 * Produces the container-managed EntityManager for injection. On every production it fires that
 * EntityManager as an event qualified PelveRiaEventReadEntityManager, before the injection point
 * receives it. A warning is logged first unless the current call stack passes through ClientJpql
 * or AutoIncrementUtils. The warning text depends on whether the injection point names a member.
 */
package br.com.pelveria.core.crud.dao;

import br.com.pelveria.core.annotation.PelveRiaEventReadEntityManager;
import br.com.pelveria.core.crud.util.AutoIncrementUtils;
import br.com.pelveria.core.jpa.api.ClientJpql;
import br.com.pelveria.util.LogUtils;

import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.event.Event;
import jakarta.enterprise.inject.Produces;
import jakarta.enterprise.inject.spi.InjectionPoint;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.Arrays;

/**
 * <b>EntityManagerProduces</b> é o responsável por customizar o EntityManager
 * para aplicar TENANT e Exclusão Lógica.
 */
@Dependent
public class EntityManagerProduces {

    @PersistenceContext
    private EntityManager entityManager;

    @Inject
    @PelveRiaEventReadEntityManager
    private Event<EntityManager> eventProduceEntityManager;

    @Produces
    public EntityManager createEntityManager(InjectionPoint injectionPoint) {
        // Callers reached through ClientJpql or AutoIncrementUtils skip both warnings. Each check
        // captures a fresh stack trace on every production, which has a cost on each injection.
        if (!isClientJpql() && !isAutoIncrementUtils()) {
            if (injectionPoint.getMember() == null) {
                LogUtils.warning("WESA: Ponto de injeção do EntityManager desconhecido, utilizar EntityManagerUtils.addFilter para garantir os filtros necessários...");
            } else {
                LogUtils.warning("WESA: Adiciona filtro de TENANT e Exclusão Lógica (de acordo com o Entity)...");
            }
        }
        // The event is fired on every path, including calls from ClientJpql and
        // AutoIncrementUtils, so observers always see the instance before it is returned.
        eventProduceEntityManager.fire(entityManager);
        return entityManager;
    }

    private static boolean isClientJpql() {
        Throwable thr = new Throwable();
        thr.fillInStackTrace();
        StackTraceElement[] ste = thr.getStackTrace();
        // Frames are matched by substring of the fully qualified class name, so a frame from any
        // class whose name merely contains ClientJpql also counts.
        return Arrays.stream(ste).anyMatch(p -> p.getClassName().contains(ClientJpql.class.getSimpleName()));
    }

    private static boolean isAutoIncrementUtils() {
        Throwable thr = new Throwable();
        thr.fillInStackTrace();
        StackTraceElement[] ste = thr.getStackTrace();
        return Arrays.stream(ste).anyMatch(p -> p.getClassName().contains(AutoIncrementUtils.class.getSimpleName()));
    }


}
