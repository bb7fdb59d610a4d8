package br.com.pelveria.core.annotation;

import jakarta.inject.Qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Injete da seguinte forma:
 * @PelveRiaValidation
 * private ValidationBusinessEvent<T> validationBusinessEvent;
 * 
 * ou
 * @Inject
 * @PelveRiaValidation
 * private ValidationBusinessEvent<T> validationBusinessEvent;
 * 
 * ou
 * @Inject
 * private ValidationBusinessEvent<T> validationBusinessEvent;
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PARAMETER, ElementType.FIELD})
public @interface PelveRiaValidation { }
