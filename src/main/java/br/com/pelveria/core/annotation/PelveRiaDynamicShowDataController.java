/*
 * Declares on a class, readable at runtime, a dynamic action naming a data controller method, with
 * labels, optional confirmation texts, EL and predicate conditions, a style and client-side script
 * hooks. Being repeatable, several such actions on one class are stored in the
 * PelveRiaDynamicShowDataControllers container, and @Inherited lets subclasses see them.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.StyleClassMasterType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Anotação de classe que configura uma ação dinâmica que chama o método do dataController informado
 * em nameMethodDataController.
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(PelveRiaDynamicShowDataControllers.class)
@Inherited
@Documented
public @interface PelveRiaDynamicShowDataController {
	int order() default 0;
	String id();
	boolean blockedMaster() default false;
	String labelMenu();
	String labelButton();
	String labelButtonDontEndTask() default "";
	/**
	 * Confirmation is off by default here, unlike PelveRiaDynamicDirectController.
	 */
	boolean confirmation() default false;
	String headerConfirmation() default "message.headerConfirmation";
	String messageConfirmation() default "message.messageConfirmation";
	/**
	 * Required: the data controller method name has no default, unlike most elements here.
	 */
	String nameMethodDataController();
	String elRendered() default "#{(() -> true)()}";
	String elDisabled() default "#{(() -> false)()}";
	/**
	 * Defaults to the Predicate interface itself rather than an implementing class.
	 */
	@SuppressWarnings("rawtypes")
	Class<? extends Predicate> evaluateRendered() default Predicate.class;
	@SuppressWarnings("rawtypes")
	Class<? extends Predicate> evaluateDisabled() default Predicate.class;
	String icon() default "fa fa-sign-in";
	StyleClassMasterType styleClass() default StyleClassMasterType.SUCCESS;
	
	String onClick() default "";
	/**
	 * Only onStart has a non-empty default, a script call passing true; the other three hooks
	 * default to empty strings.
	 */
	String onStart() default "showMessageProcess(true)";
	String onError() default "";
	String onComplete() default "";
	
}
