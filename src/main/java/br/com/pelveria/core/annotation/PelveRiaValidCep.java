package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.br.CepConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The text must be a CEP of eight digits, with or without the hyphen. Null and empty pass.
 */
@Documented
@Constraint(validatedBy = CepConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PelveRiaValidCep {

    String message() default "{message.validCep}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
