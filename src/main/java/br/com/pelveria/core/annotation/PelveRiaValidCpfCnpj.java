package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.br.CpfCnpjConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The text must be a valid CPF (11 digits) or CNPJ (14 digits), chosen by its length. Null and
 * empty pass.
 */
@Documented
@Constraint(validatedBy = CpfCnpjConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PelveRiaValidCpfCnpj {

    String message() default "{message.validCpfCnpj}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
