package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Supplier;

/**
 * Fixed JPQL condition added to the search as a hidden field, which the clear button does not
 * reset. Named parameters in the condition, such as ":idExecution", are bound by the caller.
 */
@Documented
@Repeatable(PelveRiaSearchWhereJpa.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Inherited
public @interface PelveRiaSearchWhereJpa {

	/**
	 * ID do campo de pesquisa, usado para localizar e ativar a condição
	 */
	String id() default "";

	/**
	 * Condição JPQL, ex. "log.execution.id = :idExecution"
	 */
	String conditionWhereJpa();

	/**
	 * Condição aplicada desde o início; false deixa a condição inativa até ser ativada pelo id
	 */
	boolean active() default true;

	/**
	 * Chave do bundle da descrição; vazio não gera descrição
	 */
	String description() default "";

	/**
	 * Permite que fique habilitado ou não o campo de pesquisa
	 */
	Class<? extends Supplier<Boolean>> enable() default PelveRiaSearchField.EnableSupplier.class;

	// Container used when the annotation is repeated. Its retention, targets and @Inherited match
	// the outer annotation's.
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.TYPE, ElementType.PACKAGE})
	@Inherited
	@interface List {
		PelveRiaSearchWhereJpa[] value();
	}
}
