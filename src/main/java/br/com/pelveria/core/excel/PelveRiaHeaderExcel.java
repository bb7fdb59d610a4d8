package br.com.pelveria.core.excel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of the header object written above the column titles by ExcelUtils, as a title
 * cell followed by its value.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PelveRiaHeaderExcel {

    /**
     * Title cell before the value: a bundle key, or the text itself; empty writes the value alone.
     */
    String title() default "";

    /**
     * Header row, starting at 0.
     */
    int line();

    /**
     * Position within the row, lowest first.
     */
    int column();
}
