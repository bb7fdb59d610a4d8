package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Anotação onde o atributo do tipo CommandButton do primefaces será configurado automaticamente o método que retorna o
 * downloadS de acordo com os parâmetros configurados
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(PelveRiaDynamicDetailDownload.List.class)
@Documented
public @interface PelveRiaDynamicDetailDownload {
	int order() default 0;
	String id();
	String labelMenu();
	String methodName();
	/**
	 * Immediately invoked EL lambda that yields true, so the item is rendered unless this is
	 * overridden.
	 */
	String elRendered() default "#{(() -> true)()}";
	String elDisabled() default "#{(() -> false)()}";
	/**
	 * Predicate.class is itself an interface, so this default names no concrete predicate.
	 */
	@SuppressWarnings("rawtypes")
	Class<? extends Predicate> evaluateRendered() default Predicate.class;
	@SuppressWarnings("rawtypes")
	Class<? extends Predicate> evaluateDisabled() default Predicate.class;
	String icon() default "fa fa-sign-out";
	
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	@Documented
	@interface List {
		PelveRiaDynamicDetailDownload[] value();
	}
}
