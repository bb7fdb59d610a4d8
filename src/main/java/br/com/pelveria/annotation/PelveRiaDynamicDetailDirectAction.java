package br.com.pelveria.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/*
* √ * @param labelMenu Menu label
* √ * @param elRendered Expression generate boolean for rendered
* √ * @param elDisabled Expression generate boolean for disabled
* √ * @param evaluateRendered Method generate boolean for rendered
* √ * @param evaluateDisabled Method generate boolean for disabled
* √ * @param icon Icone name
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(PelveRiaDynamicDetailDirectAction.List.class)
@Documented
public @interface PelveRiaDynamicDetailDirectAction {

    int order() default 0;

    String id();

    String labelMenu();

    String methodName();

    /**
     * An EL lambda invoked in place, so the default evaluates to true. Annotation members cannot
     * default to null, so a condition-free expression fills the slot.
     */
    String elRendered() default "#{(() -> true)()}";

    String elDisabled() default "#{(() -> false)()}";

    /**
     * Defaults to the bare Predicate interface because a class member cannot be null. An interface
     * cannot be instantiated.
     */
    Class<? extends Predicate> evaluateRendered() default Predicate.class;

    Class<? extends Predicate> evaluateDisabled() default Predicate.class;

    String icon() default "fa fa-sign-out";

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public @interface List {
        PelveRiaDynamicDetailDirectAction[] value();
    }
}
