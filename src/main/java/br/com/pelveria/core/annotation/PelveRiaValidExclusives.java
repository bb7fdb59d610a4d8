package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * The combination of the named fields' values must not exist in another record of the same
 * entity. Checked on insert and change by the exclusivity JPA listener, not by Bean Validation.
 * It is inherited, so a rule declared on a mapped superclass also applies to its entities.
 */
@Documented
@Repeatable(PelveRiaValidExclusives.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface PelveRiaValidExclusives {

    /**
     * Field names, or dotted paths, whose values together must be unique. A null value adds no
     * condition.
     */
    String[] fields();

    /**
     * Bundle key of the error. The default is filled with the fields' labels; any other key is
     * shown as it is.
     */
    String message() default "message.validExclusives";

    /**
     * Predicate tested with the entity, built through its no-argument constructor; the rule runs
     * only when it answers true. The default, Predicate itself, is an interface and keeps the rule
     * always enabled.
     */
    @SuppressWarnings("rawtypes")
    Class<? extends Predicate> enable() default Predicate.class;

    /**
     * When true, the rule is skipped if any of the fields is null.
     */
    boolean ignoreNull() default false;

    // Container used when the annotation is repeated. It is @Inherited too, or repeated rules on a
    // mapped superclass would not reach its entities.
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @Inherited
    @interface List {
        PelveRiaValidExclusives[] value();
    }
}
