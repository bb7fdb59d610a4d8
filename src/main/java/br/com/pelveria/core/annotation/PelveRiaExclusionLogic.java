/*
 * Marks a class at runtime with one flag, orphanAccepted, false unless set; @Inherited passes the
 * mark on to subclasses that do not declare their own.
 */
package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Inherited
@Documented
public @interface PelveRiaExclusionLogic {
	
	boolean orphanAccepted() default false;

}
