/*
 * Stereotype for types that gives each annotated bean @Singleton scope, so the container keeps one
 * shared instance; it adds no bean name.
 */
package br.com.pelveria.core.annotation;

import jakarta.enterprise.inject.Stereotype;
import jakarta.inject.Singleton;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Stereotype
@Singleton
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PelveRiaFacade { }
