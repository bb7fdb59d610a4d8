package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Supplier;

/**
 * Search input shown as a checkbox, for a boolean field.
 */
@Documented
@Repeatable(PelveRiaSearchFieldCheckbox.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface PelveRiaSearchFieldCheckbox {

	/**
	 * ID da pesquisa para usar nas ordenações
	 */
	String id() default "";

	/**
	 * Permite que fique habilitado ou não o campo de pesquisa
	 */
	Class<? extends Supplier<Boolean>> enable() default PelveRiaSearchField.EnableSupplier.class;

	/**
	 * Classe usada para determinar o campo @Id para o count no jpa.
	 * Caso não seja informado será usado a classe principal no caso de múltiplas classes
	 * e se houver só uma classe será usado ela.
	 */
	Class<?> classEntity() default void.class;

	/**
	 * field da classe a ser mostrado no campo
	 */
	String field() default "";

	/**
	 * Label do campo
	 */
	String label();

	/**
	 * Oculta o campo de pesquisa
	 */
	boolean hide() default false;

	/**
	 * Row do input
	 */
	int row() default 0;

	/**
	 * Column do input
	 */
	int column() default 0;

	/**
	 * Row span do input
	 */
	int span() default 0;

	// Container used when the annotation is repeated. Its retention and targets match the outer
	// annotation's.
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.TYPE, ElementType.PACKAGE})
	@interface List {
		PelveRiaSearchFieldCheckbox[] value();
	}
}
