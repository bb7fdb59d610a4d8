package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PelveRiaLookup {
	
	boolean ignoreProcessor() default false;
	
	/**
	 * Este atributo deve ser preenchido com o nome de um atributo da mesma classe
	 */
	String codeAttribute();
	
	/**
	 * Este atributo deve ser preenchido com o nome de um atributo da mesma classe
	 */
	String descriptionAttribute();
	
}
