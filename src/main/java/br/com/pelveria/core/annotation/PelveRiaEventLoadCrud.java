package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.LoadCrudType;

import jakarta.inject.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CDI para informar o tipo de operação que está sendo executanda no Load CRUD.
 *
 */
@Documented
@Target( { ElementType.PARAMETER, ElementType.FIELD } )
@Retention( RetentionPolicy.RUNTIME )
@Qualifier
public @interface PelveRiaEventLoadCrud {
	
	// Defaults to ANY. Without @Nonbinding this member takes part in CDI matching, so ANY matches
	// only events fired with ANY.
	LoadCrudType value() default LoadCrudType.ANY;

}
