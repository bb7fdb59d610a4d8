package br.com.pelveria.core.annotation;

import jakarta.inject.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CDI para negociar comportamento de informação confidencial. 
 * Para isso ele encapsula a descrição a ser retornada quando 
 * for tratado valor confidencial. 
 * 
 */
@Qualifier
@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.TYPE } )
@Documented
public @interface PelveRiaConfidential {

	/**
	 * Descrição, ou Resource Key, para o caso de valor confidencial.
	 * 
	 * @return descrição, definida no próprio cliente da cláusula 
	 */
	String value() default "";
}
