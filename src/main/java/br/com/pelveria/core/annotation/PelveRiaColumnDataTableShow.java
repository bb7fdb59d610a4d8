package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotação para indicar os campos do data table que podem ser acrescentados na tela.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
@Documented
public @interface PelveRiaColumnDataTableShow {

    /**
     * Lista de campos.
     *
     * @return a lista de campos.
     */
    String[] fieldOrId() default {""};

}
