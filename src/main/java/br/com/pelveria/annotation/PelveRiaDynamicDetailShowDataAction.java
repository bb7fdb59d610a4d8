package br.com.pelveria.annotation;

import br.com.pelveria.util.type.StyleClassDataDetailType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/*
* √ * @param blockedDetail - Indicate if the detail is blocked
* √ * @param labelMenu     - Label model
* √ * @param labelButton   - Label Button for Dialog execute process
 * @param showMessageSuccess - Show a message when the process is finish
* √ * @param elRendered    - Expression generate boolean for rendered
* √ * @param elDisabled    - Expression generate boolean for disabled
* √ * @param evaluateRendered - Method generate boolean for rendered
* √ * @param evaluateDisabled - Method generate boolean for disabled
* √ * @param methodName    - Method call
* √ * @param icon          - Icone name
* √ * @param styleClass    - Style Class
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(PelveRiaDynamicDetailShowDataAction.List.class)
@Documented
public @interface PelveRiaDynamicDetailShowDataAction {

    /**
     * Nothing here enforces unique order values. Every action left unset shares 0.
     */
    int order() default 0;

    /**
     * Required with no default. Nothing here checks that ids are unique across the repeated
     * annotations on a field.
     */
    String id();

    boolean blockedDetail() default false;

    String labelMenu();

    String labelButton();

    String methodName();

    /**
     * The same always-true EL default as the other dynamic actions. elDisabled below uses the
     * always-false form.
     */
    String elRendered() default "#{(() -> true)()}";

    String elDisabled() default "#{(() -> false)()}";

    Class<? extends Predicate> evaluateRendered() default Predicate.class;

    Class<? extends Predicate> evaluateDisabled() default Predicate.class;

    String icon() default "fa fa-sign-in";

    /**
     * Detail actions take StyleClassDataDetailType, while master actions take
     * StyleClassMasterType. The two enums are not interchangeable.
     */
    StyleClassDataDetailType styleClass() default StyleClassDataDetailType.SUCCESS;

    boolean showMessageSuccess() default true;

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public @interface List {
        PelveRiaDynamicDetailShowDataAction[] value();
    }
}
