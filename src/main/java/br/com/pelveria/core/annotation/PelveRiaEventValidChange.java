package br.com.pelveria.core.annotation;

import jakarta.inject.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation para qualificar o listener para validar o 
 * change antes do salvamento. Uso apenas para BO ViewScoped ou SessionScoped.
 * <br>Caso seja retornado true outro observe será executado após esse observe
 * <br>Caso seja retornado false e o qualifier de excecao e preciso dar um rollback
 */
@Documented
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface PelveRiaEventValidChange {
	
	/**
	 * Define se a validacao sera executada para qualquer qualifier
	 */
	boolean dynamic() default false;
}
