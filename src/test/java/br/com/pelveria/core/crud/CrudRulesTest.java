/*
 * Runs CustomerService, OrderService and BatchService from the default TestCrud container under
 * tenant 21 and user 6, and checks the rules applied when entities are written, read or deleted.
 * Customers are refused deletion while an order links them and are only marked deleted afterwards;
 * reads and deletes see the current tenant only; batch code and name must be unique together; and
 * a customer receives a sequential code and an unmasked CPF. Every customer reuses the same CPF
 * without error, so the CPF is not an exclusive field, while the batch codes (R1, R2, R3) are
 * distinct per scenario.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.TestCrud.CustomerRepository;
import br.com.pelveria.core.crud.TestCrud.CustomerService;
import br.com.pelveria.core.crud.TestCrud.OrderService;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.core.crud.batch.BatchService;
import br.com.pelveria.core.crud.search.Search;
import br.com.pelveria.core.exception.DeleteException;
import br.com.pelveria.core.exception.ExclusiveException;
import br.com.pelveria.core.jpa.TestPersistence;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.type.FieldType;

import jakarta.inject.Inject;
import jakarta.persistence.NoResultException;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The rules the entities' listeners and the repositories apply under the CRUD service
 * (tenant 21): logical exclusion, relationship check before delete, tenant filter, exclusive
 * fields, auto increment and mask removal.
 */
@EnableWeld
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class CrudRulesTest {

    /**
     * Masked and valid; it is stored without the mask, as autoIncrementAndMaskRemoval shows.
     */
    private static final String CPF = "529.982.247-25";

    @WeldSetup
    WeldInitiator weld = TestCrud.weld();

    @Inject
    CustomerService customers;
    @Inject
    CustomerRepository customerRepository;
    @Inject
    OrderService orders;
    @Inject
    BatchService batches;

    @BeforeAll
    void context() {
        GlobalInformation.getInstance().startContext(21L, 6L);
    }

    @AfterAll
    void end() {
        GlobalInformation.getInstance().endContext();
    }

    @Test
    void logicalExclusionAfterTheRelationshipCheck() {
        CustomerEntity fabio = new CustomerEntity("Fábio", CPF);
        customers.insert(fabio);
        CustomerOrderEntity order = new CustomerOrderEntity(fabio);
        orders.insert(order);
        // The active order links fabio, so the delete is refused; the ??? markers in the message
        // are how the unresolved label keys appear.
        DeleteException linked = assertThrows(DeleteException.class, () -> customers.delete(fabio.getId()));
        assertEquals("O registro de ???label.customer??? não pode ser excluído: foi encontrado vínculo em ???label.customerOrder???.",
                linked.getMessage());

        // a logically deleted order no longer holds the customer
        orders.delete(order.getId());
        customers.delete(fabio.getId());
        // The logically deleted customer no longer loads, yet its row remains with dh_exclusao
        // filled in, as the native query shows.
        assertThrows(NoResultException.class, () -> customers.loadCrud(fabio.getId()));
        assertNotNull(TestPersistence.EM.createNativeQuery("SELECT dh_exclusao FROM tb_customer WHERE id_customer = ?1")
                .setParameter(1, fabio.getId()).getSingleResult());
    }

    @Test
    void tenantFilter() {
        CustomerEntity gil21 = new CustomerEntity("Gil", CPF);
        customers.insert(gil21);
        Search<CustomerEntity> gil = new Search<>() {
        };
        gil.newSearchField(FieldType.DESCRIPTION, "name", "Gil");
        // Exactly one customer named Gil exists under tenant 21, because only this test inserts
        // that name.
        assertEquals(1, customerRepository.searchAllBy(gil).size());
        // Under tenant 22, tenant 21's row is hidden from both search forms and from delete;
        // finally restores tenant 21 so later tests keep writing under it.
        MultiTenant.getInstance().set(22L);
        try {
            assertEquals(List.of(), customerRepository.searchAllBy(gil));
            assertEquals(List.of(), List.copyOf(customerRepository.searchAllBy("name", "Gil")));
            assertThrows(NoResultException.class, () -> customers.delete(gil21.getId()));
        } finally {
            MultiTenant.getInstance().set(21L);
        }
    }

    @Test
    void exclusiveFields() {
        batches.insert(new BatchEntity(null, "R1", "Rules"));
        ExclusiveException twice = assertThrows(ExclusiveException.class,
                () -> batches.insert(new BatchEntity(null, "R1", "Rules")));
        // Code and name together form the exclusive key, and the message lists both labels.
        assertEquals("Já existe outro registro com os mesmos valores de: Código, Nome.", twice.getMessage());
        BatchEntity other = new BatchEntity(null, "R3", "Rules");
        batches.insert(other);
        other.setCode("R1");
        // The check also runs on change: moving R3 to the code R1 collides with the existing R1.
        assertThrows(ExclusiveException.class, () -> batches.change(other));
        // A list insert holding two entities with the same code and name throws, even though
        // neither entity was in the database before.
        assertThrows(ExclusiveException.class, () -> batches.insert(
                List.of(new BatchEntity(null, "R2", "Rules"), new BatchEntity(null, "R2", "Rules"))));
    }

    @Test
    void autoIncrementAndMaskRemoval() {
        CustomerEntity hugo = new CustomerEntity("Hugo", CPF);
        CustomerEntity iris = new CustomerEntity("Iris", CPF);
        customers.insert(hugo);
        customers.insert(iris);
        // Each new customer's code is one more than the previous one, so iris gets hugo's code
        // plus one.
        assertEquals(hugo.getCode() + 1, iris.getCode());
        // The mask is stripped on insert, so "529.982.247-25" is stored as "52998224725".
        assertEquals("52998224725", iris.getCpf());
        hugo.setName("Hugo Lima");
        // A later change on an entity whose code was filled in and whose CPF was unmasked goes
        // through without error.
        customers.change(hugo);
    }
}
