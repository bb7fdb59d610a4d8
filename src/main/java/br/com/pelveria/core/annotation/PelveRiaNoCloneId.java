package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ### pelveRia
 * 
 * Esta annotation não permite clonar o valor do atributo de identidade (ID) anotado.
 * 
 * public class Product {
 * 	@PelveRiaNoCloneId
 * 	private String id;
 * 
 *	...
 * }
 *
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PelveRiaNoCloneId {
    
}
