/*
 * CDI qualifier kept at runtime for fields and parameters whose value() holds an observer id;
 * qualifiers with different ids do not match each other.
 */
package br.com.pelveria.core.annotation;

import jakarta.inject.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface PelveRiaEventValidDynamic {
	
	/**
	 * Id definido para o observador de validacao
	 */
	String value();
}
