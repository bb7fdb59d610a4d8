package br.com.pelveria.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Optimize query by fetching entities at JOIN
 * 
 * @deprecated Has to be removed in the future.
 */
@Deprecated(since = "20.2.0", forRemoval = true)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PelveRiaJoinFetch {

}
