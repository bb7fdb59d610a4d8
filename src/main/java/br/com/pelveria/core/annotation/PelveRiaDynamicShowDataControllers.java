/*
 * Container the compiler uses when PelveRiaDynamicShowDataController repeats on one type; it
 * mirrors that annotation's target, runtime retention and inheritance, as Java requires of a
 * container.
 */
package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lista de Dynamic
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
@Documented
public @interface PelveRiaDynamicShowDataControllers {
	PelveRiaDynamicShowDataController[] value(); 
}
