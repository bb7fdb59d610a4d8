package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.MomentType;

import jakarta.inject.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CDI para tratar evento de insert e merge.
 *  
 */
@Target( { ElementType.FIELD, ElementType.PARAMETER } )
@Retention( RetentionPolicy.RUNTIME )
@Qualifier
@Documented
public @interface PelveRiaEventInsertChange {
	
	/** Modo de tratamento. */
	MomentType momentPersistMerge() default MomentType.BEFORE;	
}
