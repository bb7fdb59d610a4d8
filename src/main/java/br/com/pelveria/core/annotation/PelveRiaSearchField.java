package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;

import jakarta.faces.convert.Converter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Supplier;

/**
 *   %ALLOW_NULL% e %INGORE_CASE% so funcionan com o like/ilike
 *   %MASK_INSERT_SPACE% pode ser usado para mascaras como dd%%%MASK_INSERT_SPACE%dd que acrescentara
 *   um espaco neste ponto
 *   %CLASS_NAME% nome da classe principal
 *   %NULL% valor correspondente de null
 */
@Documented
@Repeatable(PelveRiaSearchField.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
@Inherited
public @interface PelveRiaSearchField {

	/**
	 * ID da pesquisa para usar nas ordenações
	 */
	String id() default "";
	
	/**
	 * Permite que fique habilitado ou não o campo de pesquisa
	 */
	Class<? extends Supplier<Boolean>> enable() default EnableSupplier.class;
	// Default for enable(): always returns TRUE, so the search field stays enabled unless another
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
	 * field da classe a ser mostrado no campo
	 */
	String field() default "";

	/**
	 * Mascara do campo
	 */
	String mask() default "";

	/**
	 * Label do campo
	 */
	String label();

	/**
	 * Tipo do campo de pesquisa
	 */
	FieldType type();

	/**
	 * Implementação de pesquisa para o Query.
	 */
	String whereJpa() default ""; // Padrao %CLASS_NAME%.%FIELD_NAME% %CONDITION% %NULL%:%FIELD_NAME% 

	/**
	 * Qualifier @Converter usado no search
	 */
	Class<? extends Converter> converterJsf() default Converter.class;

	/**
	 * Tipo usado para montar o filtro 
	 */
	ConditionSearchType condition() default ConditionSearchType.EQUAL;
	
	/**
	 * Classe enum para o JsfENumItemConverter
	 */
	Class<? extends Enum> enumeration() default Enum.class;
	
	/**
	 * Oculta o campo de pesquisa
	 */
	boolean hide() default false;

	/**
	 * Permite que altere a condição de busca
	 */
	boolean visibleCondition() default true;

	/**
	 * Informa que a condição é desabilitada
	 */
	boolean disableCondition() default false;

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
	 * Texto do toolTip do label do input
	 */
	String toolTip() default "";
	
	/**
	 * Trata valores mascara com zero a esquerda da virgula
	 */
	boolean zeroLeft() default false;
	
	/**
	 * Indica quantos caracteres usados no parâmetro {@link #zeroLeft()}
	 */
	int quantityZeroLeft() default 0;

	// Container the compiler creates when PelveRiaSearchField is repeated on one type or package.
	// Then getAnnotation(PelveRiaSearchField.class) finds nothing, so readers must use
	// getAnnotationsByType or check this container too. Its retention, targets and @Inherited must
	// stay compatible with the outer annotation or compilation fails.
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.PACKAGE, ElementType.TYPE})
	@Inherited
	public @interface List {
		// Holds the repeated declarations in the order they appear in source.
		PelveRiaSearchField[] value();
	}
}
