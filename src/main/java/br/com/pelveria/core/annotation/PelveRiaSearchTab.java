package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Groups search inputs under one tab of the search panel. Tabs are shown by order.
 */
@Documented
@Repeatable(PelveRiaSearchTab.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface PelveRiaSearchTab {

	/**
	 * Posição da aba
	 */
	int order() default 0;

	/**
	 * Label da aba
	 */
	String label() default "label.main";

	/**
	 * Classe Entity dos campos de pesquisa da aba
	 */
	Class<?> classEntity() default void.class;

	/**
	 * Campos de pesquisa da aba
	 */
	PelveRiaSearchField[] searchFields() default {};

	/**
	 * Campos de pesquisa combobox da aba
	 */
	PelveRiaSearchFieldCombobox[] searchFieldComboboxes() default {};

	/**
	 * Campos de pesquisa checkbox da aba
	 */
	PelveRiaSearchFieldCheckbox[] searchFieldCheckboxes() default {};

	// Container used when several tabs are declared on one type or package.
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.TYPE, ElementType.PACKAGE})
	@interface List {
		PelveRiaSearchTab[] value();
	}
}
