package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.PeriodConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class-level rule: the value of fieldBegin must be before the value of fieldEnd. It applies only
 * when both are filled.
 */
@Documented
@Constraint(validatedBy = PeriodConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PelveRiaValidPeriod {

    /**
     * Name of the field, or dotted path, holding the start of the period.
     */
    String fieldBegin();

    /**
     * Name of the field, or dotted path, holding the end of the period.
     */
    String fieldEnd();

    String message() default "{message.validPeriod}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
