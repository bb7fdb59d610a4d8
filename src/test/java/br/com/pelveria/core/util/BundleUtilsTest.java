/*
 * Runs bundle lookups inside a Weld container that holds GlobalInformation and the tenant and user
 * producers, the same context the running program reads. The tests check key lookup with its
 * fallbacks and missing-key marker, parameter substitution, the tenant-specific bundle picked
 * through the locale, and the messages the validation annotations build. Each test closes the
 * context afterwards, so a tenant started in one test never changes what another test reads.
 */
package br.com.pelveria.core.util;

import br.com.pelveria.core.annotation.PelveRiaValidPeriod;
import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.annotation.PelveRiaValidRequiredOneOfManyField;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.model.UserInformationProduces;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Bundle lookups with their Company/PelveRia fallbacks, the tenant's own bundle, and the
 * context (tenant, user) they read, in a CDI container as the program runs them.
 */
@EnableWeld
class BundleUtilsTest {

    @WeldSetup
    WeldInitiator weld = WeldInitiator.of(GlobalInformation.class, MultiTenantProduces.class,
            UserInformationProduces.class);

    @AfterEach
    void endContext() {
        // Without this, the tenant 7 context from the tenant test would stay open, and later
        // lookups of label.name would give "Nome do cliente 7" instead of "Nome".
        GlobalInformation.getInstance().endContext();
    }

    @Test
    void lookupFallsBackToCompanyThenPelveRiaAndMarksMissingKeys() {
        assertEquals("Nome", BundleUtils.messageBundle("label.name"));
        assertEquals("Texto da empresa", BundleUtils.messageBundle("label.onlyCompany"));
        assertEquals("Texto do framework", BundleUtils.messageBundle("label.onlyPelveRia"));
        // Braces around a key, as validation message templates write it, are stripped before the
        // lookup.
        assertEquals("Nome", BundleUtils.messageBundle("{label.name}"));
        // A key found in no bundle comes back wrapped in ??? rather than failing.
        assertEquals("???label.nothing???", BundleUtils.messageBundle("label.nothing"));
        assertTrue(BundleUtils.exists("label.incluir"));
        assertFalse(BundleUtils.exists("label.nothing"));
    }

    @Test
    void parametersAreKeysOrLiterals() {
        // A leading # marks a literal: "#Pedido 12" is inserted as "Pedido 12", while "label.name"
        // is looked up and becomes "Nome".
        String[] params = {"label.name", "#Pedido 12"};
        assertEquals("O registro de Nome n\u00e3o pode ser exclu\u00eddo: foi encontrado v\u00ednculo em Pedido 12.",
                BundleUtils.messageBundleParam("message.registroComVinculoEncontradoEm", params));
        // The caller's array keeps the key; the lookup result is not written back into it.
        assertEquals("label.name", params[0]);
        assertEquals("Nome: preenchimento obrigat\u00f3rio.",
                BeanValidationUtils.messageBundleParam("message.required", "label.name"));
    }

    @Test
    void tenantAndUserContextSelectTheTenantBundle() {
        GlobalInformation.getInstance().startContext(7L, 33L);
        assertEquals(7L, MultiTenant.getInstance().get());
        assertEquals(33L, UserInformation.getInstance().get().getId());
        // Tenant 7 becomes the locale variant "7", which is how the tenant's own bundle is chosen.
        assertEquals("7", GlobalInformation.getInstance().getLocale().getVariant());
        assertEquals("Nome do cliente 7", BundleUtils.messageBundle("label.name"));
        // A key the tenant bundle lacks falls back to the shared bundles.
        assertEquals("Incluir", BundleUtils.messageBundle("label.incluir"));
    }

    /**
     * Built to break all three rules: name is null, email is only a blank, and end equals begin,
     * while the period rule needs end after begin.
     */
    @PelveRiaValidPeriod(fieldBegin = "begin", fieldEnd = "end")
    @PelveRiaValidRequiredOneOfManyField(fields = {"name", "email"})
    public static class Customer {
        @PelveRiaValidRequired("label.name")
        String name;
        String email = " ";
        LocalDate begin = LocalDate.of(2024, 1, 1);
        LocalDate end = begin;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }

    @Test
    void messagesCarryTheLabelsAndTellTheRule() {
        // Each message carries its resolved label (Nome, E-mail), and the blank email still counts
        // as unfilled.
        assertEquals(Set.of("Nome: preenchimento obrigat\u00f3rio.", "Nome ou E-mail: preenchimento obrigat\u00f3rio.",
                "Per\u00edodo inv\u00e1lido: a data final deve ser posterior \u00e0 data inicial."),
                Validation.buildDefaultValidatorFactory().getValidator().validate(new Customer()).stream()
                        .map(ConstraintViolation::getMessage).collect(Collectors.toSet()));
    }
}
