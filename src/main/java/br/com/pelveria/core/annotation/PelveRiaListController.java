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
 * Esta classe inclui automaticamente: @Named e @ViewScoped
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Named
@ViewScoped
@Stereotype
public @interface PelveRiaListController {

	/**
	 * Executa a busca após o @PostConstruct
	 */
	boolean searchAllPosConstruct() default true;

	/**
	 * Inclui ou exclui o botão de incluir
	 */
	boolean allowInsert() default true;

	/**
	 * Inclui ou exclui o botão de clonar
	 */
	boolean allowClone() default true;

	/**
	 * Inclui ou exclui o botão de alteração
	 */
	boolean allowChange() default true;

	/**
	 * Inclui ou exclui o botão de consulta
	 */
	boolean allowConsult() default true;

	/**
	 * Inclui ou exclui o botão de exclusão
	 */
	boolean allowDelete() default true;

	/**
	 * Inclui ou exclui o botão de impressão
	 */
	boolean allowPrint() default true;

	/**
	 * Campos que podem ser mostrados no data table
	 */
	String[] fieldShowDataTable() default {};

	/**
	 * Somente os campos indicados a @PelveRiaSearchField desta classe 
	 * e no arquivo package-info estarão disponíveis para colocar na busca.
	 */
	boolean onlyFieldSearchThisClassOrPackageInfo() default false;
	
	/**
	 * Somente os campos indicados a @PelveRiaColumnField desta classe 
	 * e no arquivo package-info estarão disponíveis para colocar na data table.
	 */
	boolean onlyColumnDataTableThisClassOrPackageInfo() default false;
}
