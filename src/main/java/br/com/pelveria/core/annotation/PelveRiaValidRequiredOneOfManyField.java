package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.RequiredOneOfManyFieldConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class-level rule: at least one of the named properties must be filled.
 */
@Documented
@Constraint(validatedBy = RequiredOneOfManyFieldConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PelveRiaValidRequiredOneOfManyField {

    /**
     * Property names; each one's "label." + name text goes into the default message.
     */
    String[] fields();

    /**
     * Empty means the "{message.required}" text preceded by the labels of the fields.
     */
    String message() default "";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
