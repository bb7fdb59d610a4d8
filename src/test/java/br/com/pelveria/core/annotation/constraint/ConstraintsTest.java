/*
 * Builds a Person bean whose fields all hold valid values, validates it with the default Bean
 * Validation validator, and compares the set of failing property paths against an expected set.
 * Each test starts from a fresh Person and changes only some fields, so any other field keeps its
 * valid default. The two class-level rules report an empty path, which invalid renames to
 * "<bean>"; because the result is a set, a failure of either rule or of both shows up as that
 * single entry. The password levels are also checked directly through PasswordLevelType.validate,
 * outside the bean.
 */
package br.com.pelveria.core.annotation.constraint;

import br.com.pelveria.core.annotation.PelveRiaValidCep;
import br.com.pelveria.core.annotation.PelveRiaValidCnpj;
import br.com.pelveria.core.annotation.PelveRiaValidCpf;
import br.com.pelveria.core.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.core.annotation.PelveRiaValidCurrency;
import br.com.pelveria.core.annotation.PelveRiaValidDdd;
import br.com.pelveria.core.annotation.PelveRiaValidEmail;
import br.com.pelveria.core.annotation.PelveRiaValidInteger;
import br.com.pelveria.core.annotation.PelveRiaValidPassword;
import br.com.pelveria.core.annotation.PelveRiaValidPeriod;
import br.com.pelveria.core.annotation.PelveRiaValidPhone;
import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.annotation.PelveRiaValidRequiredOneOfManyField;
import br.com.pelveria.core.type.PasswordLevelType;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The constraint families run by Hibernate Validator on a small bean.
 */
class ConstraintsTest {

    /**
     * Built once from the default factory found on the classpath and shared by every test.
     */
    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * Both class-level rules read several fields at once, so their violations carry an empty
     * property path rather than a field name.
     */
    @PelveRiaValidPeriod(fieldBegin = "begin", fieldEnd = "end")
    @PelveRiaValidRequiredOneOfManyField(fields = {"email", "phone"})
    public static class Person {
        // These defaults are the all-valid baseline that validValuesMaskedOrBarePass expects to
        // pass; cnpj is bare digits while cpfCnpj and cpf are masked, so both forms are covered.
        @PelveRiaValidRequired("label.name") String name = "Maria";
        @PelveRiaValidRequired("label.field") List<String> items = List.of("a");
        @PelveRiaValidCpf String cpf = "529.982.247-25";
        @PelveRiaValidCnpj String cnpj = "11222333000181";
        @PelveRiaValidCpfCnpj String cpfCnpj = "11.222.333/0001-81";
        @PelveRiaValidCep String cep = "70040-010";
        @PelveRiaValidEmail String email = "maria@example.com";
        @PelveRiaValidPhone String phone = "(61) 3333-4444";
        @PelveRiaValidDdd String ddd = "61";
        @PelveRiaValidCurrency String currency = "10.50";
        @PelveRiaValidInteger String integer = "42";
        @PelveRiaValidPassword(level = PasswordLevelType.MEDIUM) String password = "abc12345";
        LocalDate begin = LocalDate.of(2024, 1, 1);
        LocalDate end = LocalDate.of(2024, 2, 1);

        // email and phone are the only fields with getters, and they are the two fields the
        // one-of-many rule names.
        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * Maps each violation to its property path and turns an empty path into "<bean>"; the TreeSet
     * drops duplicates and sorts, so two violations on one field count once and the comparison
     * does not depend on order.
     */
    private static Set<String> invalid(Object bean) {
        return VALIDATOR.validate(bean).stream()
                .map(ConstraintViolation::getPropertyPath).map(Object::toString)
                .map(p -> p.isEmpty() ? "<bean>" : p)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    @Test
    void validValuesMaskedOrBarePass() {
        // Set.of() equals an empty TreeSet because Set equality depends only on the elements.
        assertEquals(Set.of(), invalid(new Person()));
    }

    @Test
    void invalidValuesAreRejectedFieldByField() {
        Person p = new Person();
        p.name = "";
        p.items = List.of();
        p.cpf = "111.111.111-11";
        p.cnpj = "11.222.333/0001-82";
        p.cpfCnpj = "123456";
        p.cep = "7004-010";
        p.email = "maria@";
        p.phone = "12-34";
        p.ddd = "9";
        p.currency = "dez";
        p.integer = "4.2";
        // An all-letters value is rejected at the MEDIUM level, while the default "abc12345"
        // passes it.
        p.password = "abcdefgh";
        // Equal begin and end dates are enough to fail the period rule, which yields the "<bean>"
        // entry.
        p.end = p.begin;
        assertEquals(new TreeSet<>(List.of("<bean>", "name", "items", "cpf", "cnpj", "cpfCnpj", "cep", "email",
                "phone", "ddd", "currency", "integer", "password")), invalid(p));
    }

    @Test
    void emptyOptionalValuesPassButRequiredAndOneOfManyDoNot() {
        // Null or empty values on the optional fields raise no violation; only the required name
        // and the one-of-many rule fail. Since email and phone are both null, the one-of-many rule
        // alone explains "<bean>", and any period-rule result with begin null would fall into the
        // same entry.
        Person p = new Person();
        p.cpf = null;
        p.cnpj = "";
        p.cpfCnpj = null;
        p.cep = null;
        p.ddd = "";
        p.currency = null;
        p.integer = null;
        p.password = null;
        p.begin = null;
        p.email = null;
        p.phone = null;
        p.name = null;
        assertEquals(new TreeSet<>(List.of("name", "<bean>")), invalid(p));
    }

    @Test
    void passwordLevels() {
        // LOW accepts six characters and rejects five; HIGH accepts "Abc123$%" but rejects the
        // same shape once its two symbols are replaced by digits.
        assertTrue(PasswordLevelType.LOW.validate("abcdef"));
        assertFalse(PasswordLevelType.LOW.validate("abcde"));
        assertTrue(PasswordLevelType.HIGH.validate("Abc123$%"));
        assertFalse(PasswordLevelType.HIGH.validate("Abc12345"));
    }
}
