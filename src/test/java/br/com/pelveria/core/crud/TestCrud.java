/*
 * Shared setup for the CRUD tests. weld builds a container with the common beans plus those a test
 * adds, and the nested repository and service pairs give customers and orders their injectable
 * services. Events records the CRUD events fired on customers. The three interceptor classes turn
 * @Transactional into resource-local transactions on TestPersistence; they differ only in the
 * transaction type read from their own annotation.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.annotation.PelveRiaEventChange;
import br.com.pelveria.core.annotation.PelveRiaEventDelete;
import br.com.pelveria.core.annotation.PelveRiaEventInsert;
import br.com.pelveria.core.annotation.PelveRiaEventValidInsert;
import br.com.pelveria.core.annotation.PelveRiaJpaRepository;
import br.com.pelveria.core.annotation.PelveRiaService;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.audit.RegistryAuditDao;
import br.com.pelveria.core.crud.audit.RegistryAuditService;
import br.com.pelveria.core.crud.batch.BatchJpaRepository;
import br.com.pelveria.core.crud.batch.BatchService;
import br.com.pelveria.core.crud.jparepository.CrudJpaRepository;
import br.com.pelveria.core.crud.listener.VerifyExclusive;
import br.com.pelveria.core.crud.listener.VerifyRelationship;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.jpa.TestPersistence;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.UserInformationProduces;
import br.com.pelveria.core.type.MomentType;

import jakarta.annotation.Priority;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.event.Observes;
import jakarta.interceptor.AroundInvoke;
import jakarta.interceptor.Interceptor;
import jakarta.interceptor.InvocationContext;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;
import jakarta.transaction.Transactional;
import org.jboss.weld.junit5.WeldInitiator;

import java.util.ArrayList;
import java.util.List;

/**
 * What the CRUD tests run on: the repositories and services of the test customers, an event
 * recorder, and a resource-local transaction in place of JTA.
 */
final class TestCrud {

    private TestCrud() {
    }

    /**
     * Registers the common classes, then the extra ones, so a test lists only its own beans.
     * createWeld().addBeanClasses is used so the varargs array can be appended.
     */
    static WeldInitiator weld(Class<?>... more) {
        return WeldInitiator.from(WeldInitiator.createWeld().addBeanClasses(GlobalInformation.class, MultiTenantProduces.class, UserInformationProduces.class,
                TestPersistence.class, Tx.class, TxNew.class, TxNone.class, Events.class, VerifyExclusive.class, VerifyRelationship.class,
                CustomerJpaRepository.class, CustomerService.class, OrderJpaRepository.class, OrderService.class,
                BatchJpaRepository.class, BatchService.class, RegistryAuditDao.class, RegistryAuditService.class).addBeanClasses(more)).build();
    }

    public interface CustomerRepository extends CrudRepository<CustomerEntity> {
    }

    @PelveRiaJpaRepository
    public static class CustomerJpaRepository extends CrudJpaRepository<CustomerEntity> implements CustomerRepository {
    }

    /**
     * Customer service built on its repository interface and JPA repository; the order types below
     * follow the same pattern.
     */
    @PelveRiaService
    public static class CustomerService extends CrudService<CustomerEntity, CustomerRepository> {
    }

    public interface OrderRepository extends CrudRepository<CustomerOrderEntity> {
    }

    @PelveRiaJpaRepository
    public static class OrderJpaRepository extends CrudJpaRepository<CustomerOrderEntity> implements OrderRepository {
    }

    @PelveRiaService
    public static class OrderService extends CrudService<CustomerOrderEntity, OrderRepository> {
    }

    /**
     * The CRUD events seen on customers, in order.
     */
    @ApplicationScoped
    public static class Events {
        /**
         * The events are kept in firing order for the life of this application-scoped bean, and
         * nothing in this class clears them.
         */
        private final List<String> fired = new ArrayList<>();

        List<String> fired() {
            return fired;
        }

        void validInsert(@Observes @PelveRiaEventValidInsert CustomerEntity e) {
            fired.add("validInsert");
        }

        void insertBefore(@Observes @PelveRiaEventInsert CustomerEntity e) {
            // Records the id as it stands when the before-insert event fires.
            fired.add("insertBefore:" + e.getId());
        }

        void insertAfter(@Observes @PelveRiaEventInsert(momentPersist = MomentType.AFTER) CustomerEntity e) {
            // Records only whether an id is set once the after-insert event fires.
            fired.add("insertAfter:" + (e.getId() != null));
        }

        void changeAfter(@Observes @PelveRiaEventChange(momentMerge = MomentType.AFTER) CustomerEntity e) {
            fired.add("changeAfter");
        }

        void deleteBefore(@Observes @PelveRiaEventDelete CustomerEntity e) {
            fired.add("deleteBefore");
        }
    }

    /**
     * Stands in for JTA's @Transactional on the test unit: REQUIRED joins the running transaction or
     * begins one, commits it (rolls it back on an exception) and clears the persistence context;
     * REQUIRES_NEW and NOT_SUPPORTED run on an EntityManager of their own, with and without a
     * transaction. The type is a binding member, hence one interceptor class each.
     */
    @Interceptor
    @Transactional
    @Priority(Interceptor.Priority.PLATFORM_BEFORE + 200)
    public static class Tx {

        @AroundInvoke
        Object around(InvocationContext context) throws Exception {
            // getClass() returns the runtime interceptor class, so Tx reads its default REQUIRED,
            // while TxNew and TxNone read their own annotation values.
            Transactional.TxType type = getClass().getAnnotation(Transactional.class).value();
            if (type == Transactional.TxType.REQUIRES_NEW || type == Transactional.TxType.NOT_SUPPORTED) {
                // A fresh EntityManager is pushed onto INNER for the call, then popped and closed
                // in finally, even when the call throws.
                EntityManager em = TestPersistence.EMF.createEntityManager();
                TestPersistence.INNER.push(em);
                try {
                    return type == Transactional.TxType.NOT_SUPPORTED ? context.proceed() : inTransaction(em, context);
                } finally {
                    TestPersistence.INNER.pop();
                    em.close();
                }
            }
            EntityManager em = TestPersistence.current();
            // REQUIRED proceeds inside an active transaction, or begins its own when none is
            // active.
            return em.getTransaction().isActive() ? context.proceed() : inTransaction(em, context);
        }

        /**
         * Commits after a normal return. If proceed throws, the commit is skipped and the
         * transaction is still active, so it is rolled back. The context is cleared in every case,
         * which leaves the entities detached after the call.
         */
        private static Object inTransaction(EntityManager em, InvocationContext context) throws Exception {
            EntityTransaction tx = em.getTransaction();
            tx.begin();
            try {
                Object result = context.proceed();
                tx.commit();
                return result;
            } finally {
                if (tx.isActive()) {
                    tx.rollback();
                }
                em.clear();
            }
        }
    }

    /**
     * Inherits around; only the REQUIRES_NEW value read from this annotation differs.
     */
    @Interceptor
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    @Priority(Interceptor.Priority.PLATFORM_BEFORE + 200)
    public static class TxNew extends Tx {
    }

    /**
     * Inherits around; NOT_SUPPORTED makes it proceed on its own EntityManager without beginning a
     * transaction.
     */
    @Interceptor
    @Transactional(Transactional.TxType.NOT_SUPPORTED)
    @Priority(Interceptor.Priority.PLATFORM_BEFORE + 200)
    public static class TxNone extends Tx {
    }
}
