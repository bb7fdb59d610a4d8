package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.PhoneConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The text must be a phone number of 8 to 11 digits once parentheses, hyphens and spaces are
 * removed. Null and empty pass.
 */
@Documented
@Constraint(validatedBy = PhoneConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PelveRiaValidPhone {

    String message() default "{message.validPhone}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
