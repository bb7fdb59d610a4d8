/*
 * Declares the password-strength constraint, validated by PasswordConstraint. Besides the three
 * members every Bean Validation constraint needs, it carries the level to demand.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.annotation.constraint.PasswordConstraint;
import br.com.pelveria.core.type.PasswordLevelType;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The password must reach the strength of level(). Null and empty pass.
 */
@Documented
@Constraint(validatedBy = PasswordConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PelveRiaValidPassword {

    // MEDIUM unless the field names another PasswordLevelType, so a bare annotation asks for
    // medium strength.
    PasswordLevelType level() default PasswordLevelType.MEDIUM;

    String message() default "{message.validPassword}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
