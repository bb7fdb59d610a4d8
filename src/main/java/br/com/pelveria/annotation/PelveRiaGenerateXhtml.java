package br.com.pelveria.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
* √ * @param rowDataXhtml                       -- order to field in showdata xhtml
* √ * @param columnDataXhtml                    -- order to field in showdata xhtml
* √ * @param showDataTableList                  -- indicates if this field should appear in the showdata of the grid xhtml
* √ * @param width                              -- width to show this field in the grid xhtml
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
@Documented
public @interface PelveRiaGenerateXhtml {

    // Nothing here prevents two fields from sharing a row and column pair.
    int rowDataXhtml();

    int columnDataXhtml();

    boolean showDataTableList();

    // Defaults to 0, while the row and column members above have no default and must always be
    // given.
    int width() default 0;
}
