package br.com.pelveria.core.annotation;

import jakarta.enterprise.inject.Stereotype;
import jakarta.faces.view.ViewScoped;
import jakarta.inject.Named;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation com o objetivo de para gerar a visão e controle de interação de listagem e 
 * entrada de dados na tela.
 *
 */
@Documented
@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.TYPE } )
@Named
@ViewScoped
@Stereotype
public @interface PelveRiaDataController {
}
