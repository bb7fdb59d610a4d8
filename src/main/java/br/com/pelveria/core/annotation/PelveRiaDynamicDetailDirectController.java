/*
 * Repeatable runtime field annotation describing a menu entry by id, label, method name, icon and
 * order, with its rendered and disabled states given either as EL expressions or as Predicate
 * classes.
 */
package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(PelveRiaDynamicDetailDirectController.List.class)
@Documented
public @interface PelveRiaDynamicDetailDirectController {

    int order() default 0;

    String id();

    String labelMenu();

    String methodName();

    /**
     * The default expression calls an inline lambda that evaluates to true; the elDisabled default
     * evaluates to false.
     */
    String elRendered() default "#{(() -> true)()}";

    String elDisabled() default "#{(() -> false)()}";

    Class<? extends Predicate> evaluateRendered() default Predicate.class;

    Class<? extends Predicate> evaluateDisabled() default Predicate.class;

    String icon() default "fa fa-sign-out";

    @SuppressWarnings("all")
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @Documented
    @interface List {
        PelveRiaDynamicDetailDirectController[] value();
    }

}
