package br.com.pelveria.core.annotation;

import jakarta.inject.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CDI para tratar evento o atualizar a lista dinâmica depois de um enviroment change.
 *
 */
@Target( { ElementType.PARAMETER } )
@Retention( RetentionPolicy.RUNTIME )
@Qualifier
@Documented
public @interface PelveRiaEventDynamicAfter {
	
	// Required. As a binding qualifier member, it lets observers receive only events fired with an
	// equal id.
	String value();

}
