package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * The field's value must not exist in another record of the same entity. Checked on insert and
 * change by the exclusivity JPA listener, not by Bean Validation.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PelveRiaValidExclusive {

    /**
     * Bundle key of the error. The default is filled with the field's label; any other key is
     * shown as it is.
     */
    String message() default "message.validExclusive";

    /**
     * Bundle key of the field's label in the default message. Empty means "label." + field name.
     */
    String label() default "";

    /**
     * Predicate tested with the entity, built through its no-argument constructor; the rule runs
     * only when it answers true. The default, Predicate itself, is an interface and keeps the rule
     * always enabled.
     */
    @SuppressWarnings("rawtypes")
    Class<? extends Predicate> enable() default Predicate.class;

    /**
     * When true, a null value is not checked.
     */
    boolean ignoreNull() default false;
}
