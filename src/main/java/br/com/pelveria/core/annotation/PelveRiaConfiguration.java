package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation usada para configuração Geral.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface PelveRiaConfiguration {

    /**
     * Ignorar padrão de nomenclatura das tabelas, views, etc.
     *
     * @return true para ignorar o padrão de nomenclatura.
     */
    boolean ignorePatternsObjetcsDataBase() default false;

    /**
     * Se o maven plugin tambem irá gerar o detalhe no padrão dataTable.
     * @return true verdadeiro para gerar senão false.
     */
    boolean generateDataDetail() default true;

    /**
     * Se o maven plugin tambem irá gerar o filtro de seleção.
     * @return true verdadeiro para gerar senão false.
     */
    boolean generateFilterSelection() default true;

    /**
     * Se o maven plugin tambem irá criar a pesquisa.
     * @return true verdadeiro para gerar senão false.
     */
    boolean generateSearch() default true;

}
