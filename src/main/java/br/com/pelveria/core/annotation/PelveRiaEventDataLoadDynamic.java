package br.com.pelveria.core.annotation;

import jakarta.inject.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CDI para tratar evento de load de um aba dinâmica
 *
 */
@Documented
@Target( { ElementType.PARAMETER } )
@Retention( RetentionPolicy.RUNTIME )
@Qualifier
public @interface PelveRiaEventDataLoadDynamic {
	
	// Required. As a binding qualifier member, it lets observers receive only events fired with an
	// equal id.
	String value();
	
}
