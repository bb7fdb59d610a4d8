/*
 * CDI qualifier for types, fields and methods that selects among beans of the same type; having no
 * members, all its uses match one another.
 */
package br.com.pelveria.core.crud.parameter;

import jakarta.inject.Qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Qualifier
public @interface PelveRiaParameterFilterSystem {

}
