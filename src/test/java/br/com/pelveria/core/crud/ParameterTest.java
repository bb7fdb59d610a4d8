/*
 * Tests the example parameters. ParameterBuilder builds a parameter for the current context,
 * save() writes it back, and ExampleParameterService serves the category screen's queries and
 * saves a whole category at once. Each read starts the global context with the tenant it is given,
 * and @AfterEach ends the context so no tenant is left open between tests. The tests verify saved
 * values by reading them back with a fresh builder under the same tenant.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.TestCrud.Tx;
import br.com.pelveria.core.crud.TestCrud.TxNew;
import br.com.pelveria.core.crud.TestCrud.TxNone;
import br.com.pelveria.core.crud.audit.RegistryAuditDao;
import br.com.pelveria.core.crud.listener.VerifyExclusive;
import br.com.pelveria.core.crud.listener.VerifyRelationship;
import br.com.pelveria.core.crud.parameter.IParameter;
import br.com.pelveria.core.crud.parameter.Parameter;
import br.com.pelveria.core.crud.parameter.ParameterBuilder;
import br.com.pelveria.core.crud.parameter.ParameterEjb;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.TestPersistence;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.UserInformationProduces;
import br.com.pelveria.example.CompanyNameParameter;
import br.com.pelveria.example.ExampleParameterEntity;
import br.com.pelveria.example.ExampleParameterJpaRepository;
import br.com.pelveria.example.ExampleParameterService;
import br.com.pelveria.example.InterestRateParameter;
import br.com.pelveria.example.PageSizeParameter;

import jakarta.enterprise.concurrent.ManagedExecutorService;
import jakarta.inject.Inject;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The example parameters (br.com.pelveria.example) read and saved through
 * ExampleParameterService; ParameterEjb saves on a one-thread executor in place of the server's.
 */
@EnableWeld
class ParameterTest {

    /**
     * Shared by every test. Its single thread runs the submitted tasks one at a time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Beyond the beans, the setup binds the JNDI name of the default managed executor to a dynamic
     * proxy, so ParameterEjb finds an executor without an application server.
     */
    @WeldSetup
    WeldInitiator weld = WeldInitiator.from(GlobalInformation.class, MultiTenantProduces.class, UserInformationProduces.class,
                    TestPersistence.class, Tx.class, TxNew.class, TxNone.class, VerifyExclusive.class, VerifyRelationship.class,
                    RegistryAuditDao.class, ExampleParameterJpaRepository.class, ExampleParameterService.class, ParameterEjb.class,
                    PageSizeParameter.class, CompanyNameParameter.class, InterestRateParameter.class)
            .bindResource("java:comp/DefaultManagedExecutorService", Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{ManagedExecutorService.class}, (proxy, method, args) -> {
                        // Method.invoke wraps whatever the executor throws in
                        // InvocationTargetException; rethrowing the cause gives the caller the
                        // executor's own exception instead.
                        try {
                            // Forwards the call to the same method on EXECUTOR with the same
                            // arguments.
                            return method.invoke(EXECUTOR, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                    }))
            .build();

    @Inject
    ExampleParameterService service;

    @AfterEach
    void end() {
        // Each test, and each read inside it, starts a context, so the context is ended after
        // every test.
        GlobalInformation.getInstance().endContext();
    }

    /**
     * Starts the context for the tenant with user-side value 5 and builds the parameter.
     * orElseThrow fails the test when the builder yields nothing.
     */
    private static <T extends Parameter<?, ?>> T read(long tenant, Class<T> parameter) {
        GlobalInformation.getInstance().startContext(tenant, 5L);
        return ParameterBuilder.builder(parameter).orElseThrow();
    }

    @Test
    void readTheDefaultThenTheSavedValueAndSaveACategory() {
        // Tenant 31 has nothing saved yet, so the parameter's default of 10 comes back.
        PageSizeParameter pageSize = read(31, PageSizeParameter.class);
        assertEquals(10, pageSize.getValue());
        pageSize.setValue(25);
        pageSize.save();
        // A fresh read in the same tenant sees the saved 25, and the service's getParameter
        // returns the same value.
        assertEquals(25, read(31, PageSizeParameter.class).getValue());
        assertEquals(25, service.getParameter(PageSizeParameter.class).getValue());

        // the screen's calls: categories, tabs and field sets (the example sets none), the parameters
        assertEquals(List.of("Geral"), service.searchCategorys());
        // A single null entry stands for "no tab", and the same null is what searchFieldSets and
        // searchBy are passed.
        assertEquals(Arrays.asList((String) null), service.searchSubCategorys("Geral"));
        assertEquals(Arrays.asList((String) null), service.searchFieldSets("Geral", null));
        // The assertion below fixes the order, and the casts of indexes 2 and 1 that follow rely
        // on it.
        List<IParameter> onScreen = service.searchBy("Geral", null, null);
        assertEquals(List.of("Juros ao mês (%)", "Linhas por página", "Nome da empresa"),
                onScreen.stream().map(IParameter::description).toList());
        ((CompanyNameParameter) onScreen.get(2)).setValue("Pelveria Ltda");
        ((PageSizeParameter) onScreen.get(1)).setValue(50);
        // saveByCategory stores the objects that searchBy handed out, so the edits made on them
        // reach storage.
        service.saveByCategory("Geral");
        assertEquals("Pelveria Ltda", read(31, CompanyNameParameter.class).getValue());
        assertEquals(50, read(31, PageSizeParameter.class).getValue());
    }

    @Test
    void theLookupKeepsToTheTenantAndTheSystem() {
        // The context is opened directly because service.insert runs under tenant 41.
        GlobalInformation.getInstance().startContext(41L, 5L);
        // This row has PageSizeParameter's key and tenant 41 but system "other". The default 10
        // read below shows that the lookup also filters on the system.
        ExampleParameterEntity otherSystem = new ExampleParameterEntity();
        otherSystem.setSistema("other");
        otherSystem.setChave("PageSizeParameter");
        otherSystem.setCategoria("Geral");
        otherSystem.setClasseConteudo(Integer.class.getName());
        otherSystem.setDescription("Linhas");
        otherSystem.setExplanation("Linhas");
        otherSystem.setMultiTenantId(41L);
        otherSystem.setValueInteger(BigInteger.valueOf(99));
        service.insert(otherSystem);
        assertEquals(10, read(41, PageSizeParameter.class).getValue());

        // Saving the default stores 10 for tenant 41, while tenant 42 saves 40 for page size and
        // 2.50 for the rate.
        read(41, PageSizeParameter.class).save();
        PageSizeParameter pageSize = read(42, PageSizeParameter.class);
        pageSize.setValue(40);
        pageSize.save();
        InterestRateParameter rate = read(42, InterestRateParameter.class);
        rate.setValue(new BigDecimal("2.50"));
        rate.save();

        // Each tenant keeps its own page size: 10 for 41 and 40 for 42.
        assertEquals(10, read(41, PageSizeParameter.class).getValue());
        assertEquals(40, read(42, PageSizeParameter.class).getValue());
        // not multi-tenant: one row, seen by every tenant
        assertEquals(new BigDecimal("2.50"), read(41, InterestRateParameter.class).getValue());
    }

    @Test
    void aRequiredParameterLeftEmptyFailsTheCategoryAndTheOthersAreSaved() {
        // Tenant 43 has no company name saved, and the company name is required.
        GlobalInformation.getInstance().startContext(43L, 5L);
        // Called before searchBy, following the screen's order of calls.
        service.searchCategorys();
        ((PageSizeParameter) service.searchBy("Geral", null, null).get(1)).setValue(60);
        ValidationException error = assertThrows(ValidationException.class, () -> service.saveByCategory("Geral"));
        // The failure message is the parameter's description followed by the rule.
        assertEquals("Nome da empresa: preenchimento obrigatório.", error.getMessage());
        // The page size of 60 was stored even though the category save failed.
        assertEquals(60, read(43, PageSizeParameter.class).getValue());
    }
}
