/*
 * Marks a method, readable at runtime, as a download action whose menu entry is described by the
 * values below; only id must be given, since every other element has a default.
 */
package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Anotação onde o método anotado será configurado automaticamente como ação de download
 * de acordo com os parâmetros configurados
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface PelveRiaDynamicDownload {
	int order() default 0;
	String id();
	String labelMenu() default "label.download";
	/**
	 * Both EL defaults call an inline lambda in place, yielding true here and false for
	 * elDisabled.
	 */
	String elRendered() default "#{(() -> true)()}";
	String elDisabled() default "#{(() -> false)()}";
	@SuppressWarnings("rawtypes")
	Class<? extends Predicate> evaluateRendered() default Predicate.class;
	@SuppressWarnings("rawtypes")
	Class<? extends Predicate> evaluateDisabled() default Predicate.class;
	String icon() default "fa fa-download";
}
