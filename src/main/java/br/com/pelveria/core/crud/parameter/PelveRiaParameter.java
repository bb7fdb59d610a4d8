/*
 * CDI stereotype marking parameter bean classes; because it is runtime-retained and inherited,
 * BaseParameterService's bean scan also picks up subclasses of a marked class.
 */
package br.com.pelveria.core.crud.parameter;

import jakarta.enterprise.inject.Stereotype;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Stereotype
public @interface PelveRiaParameter {

}
