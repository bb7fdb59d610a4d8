package br.com.pelveria.core.annotation;

import jakarta.inject.Qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation para quando é executado o metódo listener da
 * classe Controller, jsf.event.TAB_CHANGE, escolhendo a tab
 * de Pesquisa, ocorre a limpeza. Este evento ocorre depois da limpeza.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface PelveRiaEventSearchClearAfter { }
