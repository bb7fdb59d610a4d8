/*
 * Runtime field annotation, repeatable through its nested List container, that configures
 * auto-increment numbering; its class-valued members default to the types in this package, where
 * AutoIncrementEnabledPredicate accepts every entity, AutoIncrementStart begins at 1 and
 * AutoIncrementSize returns 0.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.model.ICrudEntity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

@Repeatable(PelveRiaAutoIncrement.List.class)
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Documented
public @interface PelveRiaAutoIncrement {

    int priority() default 0;

    boolean inserted() default true;

    boolean changed() default false;

    /**
     * This member names a class rather than an instance, because annotation members cannot hold
     * objects; start and size work the same way.
     */
    Class<? extends Predicate<? extends ICrudEntity>> condition() default AutoIncrementEnabledPredicate.class;

    String[] fieldGroups() default {};

    Class<? extends IAutoIncrementStart> start() default AutoIncrementStart.class;

    Class<? extends IAutoIncrementSize> size() default AutoIncrementSize.class;

    @SuppressWarnings("all")
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @Inherited
    public @interface List {
        PelveRiaAutoIncrement[] value();
    }
}
