package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.StyleClassDataDetailType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Anotação onde o atributo do tipo CommandButton do primefaces será configurado automaticamente o método form, quando este método for utilizado pelo detail e necessitar chamar o dataController para a habilitação ou desabilitação dos campos.
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(PelveRiaDynamicDetailShowDataController.List.class)
@Documented
public @interface PelveRiaDynamicDetailShowDataController {
	int order() default 0;
	String id();
	boolean blockedDetail() default false;
	String labelMenu();
	String labelButton();
	String methodName();
	/**
	 * Immediately invoked EL lambda that yields true. elDisabled below yields false, so the button
	 * is shown and enabled by default.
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
	String icon() default "fa fa-sign-in";
	StyleClassDataDetailType styleClass() default StyleClassDataDetailType.SUCCESS;
	boolean showMessageSuccess() default true;
	
	
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	@Documented
	@interface List {
		PelveRiaDynamicDetailShowDataController[] value();
	}
}
