/*
 * Drives CustomerService and OrderService from the default TestCrud container under tenant 11 and
 * user 5. The tests check what a write sets on the entity (id, tenant, version) and the order of
 * listener events recorded by Events. They also cover cloning, logical delete, a batch insert that
 * returns the rejected entities, the validation and optimistic-lock errors, and the Envers
 * revision, which RegistryAuditService reads back with its user. NoDora is an extra validation
 * passed explicitly to one insert call.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.TestCrud.CustomerService;
import br.com.pelveria.core.crud.TestCrud.Events;
import br.com.pelveria.core.crud.TestCrud.OrderService;
import br.com.pelveria.core.crud.audit.RegistryAuditEntity;
import br.com.pelveria.core.crud.audit.RegistryAuditService;
import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.TestPersistence;
import br.com.pelveria.core.model.ErroEntityForm;
import br.com.pelveria.core.util.ErrorUtils;

import jakarta.enterprise.inject.spi.CDI;
import jakarta.inject.Inject;
import jakarta.persistence.NoResultException;
import jakarta.persistence.OptimisticLockException;
import jakarta.validation.ConstraintViolationException;
import jakarta.validation.groups.Default;
import org.hibernate.envers.AuditReaderFactory;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The CRUD service (CrudService over CrudJpaRepository) on a test customer, tenant 11, user
 * 5; the revision Envers writes carries the user, read back through RegistryAuditService.
 */
@EnableWeld
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class CrudServiceTest {

    /**
     * A masked, valid CPF shared by every customer in this class.
     */
    private static final String CPF = "529.982.247-25";

    @WeldSetup
    WeldInitiator weld = TestCrud.weld();

    @Inject
    CustomerService customers;
    @Inject
    OrderService orders;
    @Inject
    Events events;

    @BeforeAll
    void context() {
        GlobalInformation.getInstance().startContext(11L, 5L);
    }

    @AfterAll
    void end() {
        GlobalInformation.getInstance().endContext();
    }

    @Test
    void insertChangeCloneDeleteWithEvents() {
        // Events keeps recording across the tests in the shared container, so it is cleared first
        // and the exact list checked at the end holds only this test's events.
        events.fired().clear();
        CustomerEntity ana = new CustomerEntity("Ana", CPF);
        customers.insert(ana);
        assertNotNull(ana.getId());
        // The tenant id comes from the context started in context(), not from the entity.
        assertEquals(11L, ana.getMultiTenantId());

        ana.setName("Ana Maria");
        CustomerEntity changed = customers.change(ana);
        // The version starts at 0 on insert, so one change makes it 1.
        assertEquals(1, changed.getVersionRegister());

        // The clone has no id but copies the data, so inserting it creates a new row with a
        // greater generated id.
        CustomerEntity clone = customers.cloneEntity(changed);
        assertNull(clone.getId());
        assertEquals("Ana Maria", clone.getName());
        customers.insert(clone);
        assertTrue(clone.getId() > ana.getId());

        customers.delete(clone.getId());
        assertThrows(NoResultException.class, () -> customers.loadCrud(clone.getId()));
        // Each insert fires validInsert, insertBefore and insertAfter in that order; the change
        // records only changeAfter and the delete only deleteBefore.
        assertEquals(List.of("validInsert", "insertBefore:null", "insertAfter:true", "changeAfter",
                "validInsert", "insertBefore:null", "insertAfter:true", "deleteBefore"), events.fired());
    }

    @Test
    void batchReturnsTheRejectedAndWritesTheRest() {
        // Of three customers, one lacks a name and one has an invalid CPF; only Bia is written,
        // and the other two come back with no id and their messages in input order.
        Collection<ErroEntityForm<CustomerEntity>> erros = customers.insert(List.of(
                new CustomerEntity("Bia", CPF), new CustomerEntity(null, CPF), new CustomerEntity("Caio", "111.111.111-12")));
        assertEquals(2, erros.size());
        erros.forEach(e -> assertNull(e.getEntity().getId()));
        assertEquals(List.of("Nome: preenchimento obrigatório.", "CPF: CPF inválido."),
                erros.stream().map(e -> e.getException().getMessage()).toList());
        assertEquals(1L, TestPersistence.EM.createQuery("SELECT COUNT(c) FROM customer c WHERE c.name = 'Bia'").getSingleResult());
    }

    @Test
    void validationAndVersionErrors() {
        ConstraintViolationException required = assertThrows(ConstraintViolationException.class,
                () -> customers.insert(new CustomerEntity(null, CPF)));
        // messageErro formats the violation as the field label followed by its message.
        assertEquals("Nome: preenchimento obrigatório.", ErrorUtils.messageErro(required));

        CustomerEntity dora = new CustomerEntity("Dora", CPF);
        // The second list adds NoDora after the Default group; its failure leaves the entity
        // without an id.
        assertThrows(ValidationException.class,
                () -> customers.insert(dora, List.of(Default.class), List.of(NoDora.class)));
        assertNull(dora.getId());
        // a write that fails at the flush gives the id back: the screen may retry the entity
        CustomerOrderEntity lost = new CustomerOrderEntity(new CustomerEntity("Unsaved", CPF));
        // The order refers to a customer that was never inserted.
        assertThrows(IllegalStateException.class, () -> orders.insert(lost));
        assertNull(lost.getId());

        // Without the extra validation, Dora is inserted normally.
        customers.insert(dora);
        dora.setName("Dora Maria");
        customers.change(dora);
        // dora still holds version 0: a stale copy
        assertThrows(OptimisticLockException.class, () -> customers.change(dora));
        // A null version is rejected as a ValidationException rather than reaching the lock check.
        dora.setVersionRegister(null);
        assertThrows(ValidationException.class, () -> customers.change(dora));
    }

    @Test
    void revisionCarriesTheUser() {
        CustomerEntity eva = new CustomerEntity("Eva", CPF);
        customers.insert(eva);
        // A single insert leaves exactly one Envers revision for this id.
        List<Number> revisions = AuditReaderFactory.get(TestPersistence.EM).getRevisions(CustomerEntity.class, eva.getId());
        assertEquals(1, revisions.size());
        // The revision number is loaded as a RegistryAuditEntity through a CDI lookup; its user is
        // 5, taken from the context.
        RegistryAuditEntity revision = CDI.current().select(RegistryAuditService.class).get().loadCrud(revisions.get(0).longValue());
        assertEquals(5L, revision.getUser());
        assertNotNull(revision.getDateHour());
    }

    /**
     * Throws only for the exact name "Dora"; any other name, null included, passes.
     */
    public static class NoDora implements BaseValidation<CustomerEntity> {
        @Override
        public void valid(CustomerEntity entity) {
            if ("Dora".equals(entity.getName())) {
                throw new ValidationException("no Dora");
            }
        }
    }
}
