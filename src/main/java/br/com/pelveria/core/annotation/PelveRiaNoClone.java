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
 * Esta annotation não permite clonar o valor do atributo anotado.
 * 
 * public class Product {
 * 	private String id;
 * 
 * 	@PelveRiaNoClone
 * 	private byte[] image;
 *
 * }
 *
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PelveRiaNoClone {
    
}
