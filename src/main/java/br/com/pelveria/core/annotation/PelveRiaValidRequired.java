package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.RequiredConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The value must not be null, and text or a collection must not be empty.
 */
@Documented
@Constraint(validatedBy = RequiredConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PelveRiaValidRequired {

    /**
     * Bundle key of the field's label, which replaces {0} in the default message. Without it the
     * message has no label.
     */
    String value() default "";

    /**
     * An empty message also means the default "{message.required}".
     */
    String message() default "{message.required}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
