/*
 * Declares the integer-text constraint for fields and getters, checked by IntegerConstraint. Its
 * members are the standard three of a Bean Validation constraint.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.IntegerConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The text must parse as an int. Null and empty pass.
 */
@Documented
@Constraint(validatedBy = IntegerConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PelveRiaValidInteger {

    String message() default "{message.validInteger}";

    Class<?>[] groups() default {};

    // Payload classes let a caller tag the violation with metadata. There are none unless the
    // annotated field gives them.
    Class<? extends Payload>[] payload() default {};
}
