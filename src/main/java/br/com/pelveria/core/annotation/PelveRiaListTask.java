package br.com.pelveria.core.annotation;

import jakarta.interceptor.InterceptorBinding;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Esta classe deve OBRIGATORIAMENTE ter uma lista como LazyDataModel<? extents AbstractEntityTask>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
@InterceptorBinding
public @interface PelveRiaListTask { }
