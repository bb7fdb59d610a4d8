package br.com.pelveria.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotação para um agrupamento de campos
 */
@Repeatable(PelveRiaColumnsDataTable.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE})
@Inherited
@Documented
public @interface PelveRiaColumnsDataTable {

    /**
     * Classe Entity que irá funcionar, será processada e publicada as colunas que também verificam a classe Entity se
     * existe o campo, caso não tenha o campo somente será processada, colunas que existem somente no DataTable.
     *
     * @return classe Entity.
     */
    Class<?> classEntity();

    /**
     * Colunas que estão no DataTable.
     *
     * @return lista de colunas do DataTable.
     */
    PelveRiaColumnDataTable[] columns();

    // Holds repeated PelveRiaColumnsDataTable entries, so one element can carry column groups for
    // several entity classes. Its targets match the outer annotation's, and the compiler does not
    // allow them to be wider.
    @SuppressWarnings("all")
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD, ElementType.PACKAGE, ElementType.TYPE})
    @Inherited
    @Documented
    @interface List {
        PelveRiaColumnsDataTable[] value();
    }

}
