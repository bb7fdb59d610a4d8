package br.com.pelveria.core.annotation;

import jakarta.inject.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CDI para tratar evento de comando de consulta: clone.
 *  
 */
@Target( { ElementType.FIELD, ElementType.PARAMETER } )
@Retention( RetentionPolicy.RUNTIME )
@Qualifier
@Documented
public @interface PelveRiaEventDataDetailStartEnviromentClone {
	
}
