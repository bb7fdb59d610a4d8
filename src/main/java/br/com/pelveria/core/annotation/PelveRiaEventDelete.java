package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.MomentType;

import jakarta.inject.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CDI para tratar evento de delete.
 *  
 */
@Target( { ElementType.FIELD, ElementType.PARAMETER } )
@Retention( RetentionPolicy.RUNTIME )
@Qualifier
@Documented
public @interface PelveRiaEventDelete {
	
	/** Modo de tratamento. */
	MomentType momentRemove() default MomentType.BEFORE;
}
