/*
 * CDI qualifier kept at runtime for fields and parameters; having no members, all its uses match
 * each other.
 */
package br.com.pelveria.core.annotation;

import jakarta.inject.Qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface PelveRiaEventSearchConfig { }
