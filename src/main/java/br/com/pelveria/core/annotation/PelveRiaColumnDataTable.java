package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.AlignType;
import br.com.pelveria.core.type.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Supplier;

/**
 * Anotação para campos que estão em um data table.
 */
@Repeatable(PelveRiaColumnDataTable.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Inherited
@Documented
public @interface PelveRiaColumnDataTable {

    // Names a Supplier class instead of a value. The default EnableSupplier always answers true,
    // so a column stays enabled unless another supplier is given.
    Class<? extends Supplier<Boolean>> enable() default EnableSupplier.class;

    /**
     * Quando existir valor, o campo não será anotado em uma classe Entity, mas em uma anotação de pacote e se fizer
     * referência à classe Entity referenciada.
     *
     * @return a classe target.
     */
    Class<?> classEntity() default void.class;

    /**
     * Campo que será utilizado na construção da consulta SQL.
     *
     * @return o nome do campo.
     */
    String field() default "";

    /**
     * Sub-Query que será utilizada na construção da consulta SQL.
     *
     * @return a sub-query.
     */
    String subQuery() default "";

    /**
     * Título da coluna.
     *
     * @return um título para coluna.
     */
    String title();

    /**
     * Largura da coluna.
     */
    int width() default 0;

    /**
     * Tipo do campo.
     *
     * @return o tipo de campo.
     */
    FieldType type() default FieldType.DESCRIPTION;

    /**
     * Alinhar o valor na coluna ou no field (VALUE_FIELD).
     *
     * @return o tipo de alinhamento.
     */
    AlignType align() default AlignType.NONE;

    /**
     * Posição inicial da coluna.
     *
     * @return a posição inicial.
     */
    int position() default 0;

    /**
     * Ordenar.
     *
     * @return true ou false.
     */
    boolean order() default false;

    /**
     * Coluna visível ou invisível.
     *
     * @return true ou false.
     */
    boolean visible() default true;

    /**
     * Somatoria total.
     *
     * @return true ou false.
     */
    boolean totalize() default true;

    // Holds repeated PelveRiaColumnDataTable entries. Its targets must stay within PACKAGE and TYPE,
    // because the compiler rejects a container that applies to more kinds than the annotation it
    // holds.
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PACKAGE, ElementType.TYPE})
    @Inherited
    @Documented
    @interface List {
        PelveRiaColumnDataTable[] value();
    }

    // A class nested in an annotation is implicitly public and static, so it can be named as the
    // default of enable().
    class EnableSupplier implements Supplier<Boolean> {
        @Override
        public Boolean get() {
            return true;
        }
    }

}
