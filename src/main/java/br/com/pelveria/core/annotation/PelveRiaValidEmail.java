/*
 * Declares the e-mail constraint for fields and getters. EmailConstraint does the check, and
 * message, groups and payload are the members Bean Validation demands.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.EmailConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The value's text must be an e-mail address. Null and empty pass.
 */
@Documented
@Constraint(validatedBy = EmailConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PelveRiaValidEmail {

    String message() default "{message.validEmail}";

    // An empty groups array puts the rule in the Default group, so a validate call that names no
    // group runs it.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
