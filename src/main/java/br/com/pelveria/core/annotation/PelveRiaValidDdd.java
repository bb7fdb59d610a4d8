/*
 * Declares the dialling-code constraint for fields and getters. DddConstraint does the check, and
 * the three members below are the ones Bean Validation requires of every constraint annotation.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.DddConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The text must be a dialling code from 10 to 999. Null and empty pass.
 */
@Documented
@Constraint(validatedBy = DddConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PelveRiaValidDdd {

    // The braces make the message interpolator look up message.validDdd as a bundle key instead of
    // showing the text as it is.
    String message() default "{message.validDdd}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
