package br.com.pelveria.core.excel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field exported as a column of the sheet by ExcelUtils.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PelveRiaColumnExcel {

    /**
     * Column title: a bundle key, or the text itself when the key does not exist.
     */
    String title();

    /**
     * Position of the column, lowest first.
     */
    int order();
}
