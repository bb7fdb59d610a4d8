package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * 
 * Anotação onde será informado o nome do método do Controller e o ID para que fique visível o botão de ação
 * 
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface PelveRiaDynamicDirectController {
	int order() default 0;

	String id();

	String labelMenu() default "";
	
	/**
	 * Confirmation is on by default here, while PelveRiaDynamicShowDataController defaults it to off.
	 */
	boolean confirmation() default true;
	
	String headerConfirmation() default "message.headerConfirmation";
	
	String messageConfirmation() default "message.messageConfirmation";

	/**
	 * Immediately invoked EL lambda that yields true, so the action is rendered unless overridden.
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

	boolean showMessageSuccess() default true;
}
