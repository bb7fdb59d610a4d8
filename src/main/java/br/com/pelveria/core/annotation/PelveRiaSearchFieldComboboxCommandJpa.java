package br.com.pelveria.core.annotation;

import jakarta.faces.convert.Converter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Supplier;

@Documented
@Repeatable(PelveRiaSearchFieldComboboxCommandJpa.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface PelveRiaSearchFieldComboboxCommandJpa {

	/**
	 * ID
	 */
	String id();

	/**
	 * Permite que fique habilitado ou não o campo de pesquisa
	 */
	Class<? extends Supplier<Boolean>> enable() default EnableSupplier.class;
	// Default for enable(): always returns TRUE, so the field stays enabled unless another
	// supplier class is named.
	class EnableSupplier implements Supplier<Boolean> {
		@Override
		public Boolean get() {
			return Boolean.TRUE;
		}
	}

	/**
	 * Classe usada para determinar o campo @Id para o count no jpa.
	 * Caso não seja informado será usado a classe principal no caso de múltiplas classes
	 * e se houver só uma classe será usado ela.
	 */
	Class<?> classEntity() default void.class;

	/**
	 * Cmd da classe gerado pelo jpa-contract
	 */
	Class<? extends Enum> classEnum();
	
	/**
	 * Label do campo
	 */
	String label();

	/**
	 * Field a ser mostrado no item select option
	 */
	String fieldShow() default "";

	/**
	 * ex. classList
	 */
	String fieldItems() default "";

	/**
	 * Qualifier @Converter usado no search
	 */
	Class<? extends Converter> converterJsf() default Converter.class;

	/**
	 * Command/cmd com a classe gerada pelo jpa-contract
	 */
	String fieldCommandJpa() default "";
	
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

	/**
	 * Inclui a pesquisa em uma tab específica do painel de pesquisa
	 */
	String tab() default "label.main";
	
	// Container used when the annotation is repeated. Its retention and targets must cover the
	// outer annotation's. A single use is not wrapped, so readers must check both forms.
	@Target({ElementType.TYPE, ElementType.PACKAGE})
	@Retention(RetentionPolicy.RUNTIME)
	@Documented
	public @interface List {
		// Holds the repeated declarations in the order they appear in source.
		PelveRiaSearchFieldComboboxCommandJpa[] value();
	}
}
