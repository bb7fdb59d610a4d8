package br.com.pelveria.core.annotation;

import jakarta.enterprise.inject.Stereotype;
import jakarta.inject.Singleton;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation com o objetivo de afirmar que existe interação com algum banco de dados externo e através de
 * objetos, facilitando assim os processos de banco de dados.
 *
 */
@Stereotype
@Singleton
@Target( ElementType.TYPE )
@Retention( RetentionPolicy.RUNTIME )
@Documented
public @interface PelveRiaDao {

}
