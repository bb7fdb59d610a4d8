/*
 * One sort key: value names the field, ascending unless desc is true; PelveRiaOrderBy.fields takes
 * an array of these.
 */
package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface PelveRiaOrderByField {
	
	String value();
	
	boolean desc() default false;
	
	boolean ignoreProcessor() default false;
	
}
