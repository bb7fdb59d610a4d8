/*
 * Attaches to a type, readable at runtime, an entity graph name paired with an EntityGraphType;
 * both elements are required, since neither has a default.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.EntityGraphType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PelveRiaEntityGraphLoadCrud {
	String name();
	/**
	 * This has no default, unlike PelveRiaEntityGraphSearchList, which defaults to FETCH.
	 */
	EntityGraphType type();
}
