package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.br.CpfConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The text must be a valid CPF: 11 digits, formatted or not, with correct check digits. Null and
 * empty pass.
 */
@Documented
@Constraint(validatedBy = CpfConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PelveRiaValidCpf {

    String message() default "{message.validCpf}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
