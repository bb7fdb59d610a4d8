/*
 * Holds repeated PelveRiaDynamicShowDataAction annotations, which the compiler wraps here when one
 * type carries several.
 */
package br.com.pelveria.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention, type target, Inherited and Documented must match
 * PelveRiaDynamicShowDataAction, or its Repeatable declaration stops compiling.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
@Documented
public @interface PelveRiaDynamicShowDataActions {
    PelveRiaDynamicShowDataAction[] value();
}
