package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.CurrencyConstraint;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The text must parse as a decimal number with a dot as the decimal mark. Null and empty pass.
 */
@Documented
@Constraint(validatedBy = CurrencyConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PelveRiaValidCurrency {

    String message() default "{message.validCurrency}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
