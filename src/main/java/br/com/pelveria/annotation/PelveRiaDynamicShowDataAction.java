package br.com.pelveria.annotation;

import br.com.pelveria.util.type.StyleClassMasterType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/*
* √ * @param blockedMaster   - Indica se a tela de master esta bloqueada para fazer manutenção
* √ * @param labelMenu        - Label menu
* √ * @param labelButton      - Label button
 * @param labelButtonDontEndTask - Label button when user does not  finalize task
* √ * @param confirmation     - if true show confirmation dialog
* √ * @param headerConfirmation  - Label header to confirmation
* √ * @param messageConfirmation - Label message to confirmation
* √ * @param nameMethodDataAction - Method will be use to call model this data menu
* √ * @param elRendered        - Expression generate boolean for rendered
* √ * @param elDisabled        - Expression generate boolean for disabled
* √ * @param evaluateRendered  - Method generate boolean for rendered
* √ * @param evaluateDisabled  - Method generate boolean for disabled
* √ * @param icon              - Icone name
* √ * @param styleClass        - Style Class
* √ * @param onClick   - Javascript for run code
 * @param onStart   - Javascript for onStart
 * @param onError   - Javascript for onError
 * @param onComplete- Javascript for onComplete
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(PelveRiaDynamicShowDataActions.class)
@Inherited
@Documented
public @interface PelveRiaDynamicShowDataAction {

    /**
     * Repeated through PelveRiaDynamicShowDataActions. No uniqueness of order or id is enforced.
     */
    int order() default 0;

    String id();

    boolean blockedMaster() default false;

    String labelMenu();

    String labelButton();

    /**
     * Empty by default, unlike labelButton, which must always be given.
     */
    String labelButtonDontEndTask() default "";

    /**
     * Defaults to false here, the opposite of PelveRiaDynamicDirectAction.
     */
    boolean confirmation() default false;

    String headerConfirmation() default "message.headerConfirmation";

    String messageConfirmation() default "message.messageConfirmation";

    /**
     * Required with no default, so every use must name the method.
     */
    String nameMethodDataAction();

    String elRendered() default "#{(() -> true)()}";

    String elDisabled() default "#{(() -> false)()}";

    Class<? extends Predicate> evaluateRendered() default Predicate.class;

    Class<? extends Predicate> evaluateDisabled() default Predicate.class;

    String icon() default "fa fa-sign-in";

    /**
     * Takes StyleClassMasterType, not the detail enum used by field-level actions.
     */
    StyleClassMasterType styleClass() default StyleClassMasterType.SUCCESS;

    String onClick() default "";

    /**
     * The defaults pair one show call with hide calls in onError and onComplete. Overriding
     * onStart alone keeps those default hide calls.
     */
    String onStart() default "showMessageProcess(true)";

    String onError() default "hideMessageProcess(false)";

    String onComplete() default "hideMessageProcess(false)";
}
