package br.com.pelveria.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/*
* √ * @param labelMenu           - Menu label
* √ * @param confirmation        - if true show confirmation dialog
* √ * @param headerConfirmation  - Label header to confirmation
* √ * @param messageConfirmation - Label message to confirmation
* √ * @param elRendered           - Expression generate boolean for rendered
* √ * @param elDisabled           - Expression generate boolean for disabled
* √ * @param evaluateRendered - Method generate boolean for rendered
* √ * @param evaluateDisabled - Method generate boolean for disabled
 * @param showMessageSuccess - Show a message when the process is finish
* √ * @param icon       - Icon name
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface PelveRiaDynamicDirectAction {

    // This type has no @Repeatable container, so a method can carry at most one of these.
    int order() default 0;

    String id();

    // Optional here with an empty default, unlike the detail actions, where labelMenu is required.
    String labelMenu() default "";

    // Defaults to true here but to false on PelveRiaDynamicShowDataAction. Moving settings between
    // the two changes this default.
    boolean confirmation() default true;

    // Both confirmation texts default to dotted strings, not plain sentences.
    String headerConfirmation() default "message.headerConfirmation";

    String messageConfirmation() default "message.messageConfirmation";

    String elRendered() default "#{(() -> true)()}";

    String elDisabled() default "#{(() -> false)()}";

    Class<? extends Predicate> evaluateRendered() default Predicate.class;

    Class<? extends Predicate> evaluateDisabled() default Predicate.class;

    String icon() default "fa fa-sign-out";

    boolean showMessageSuccess() default true;
}
