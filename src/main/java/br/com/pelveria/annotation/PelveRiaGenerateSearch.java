package br.com.pelveria.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
* √ * @param row      -- number of rows.
* √ * @param column   -- number of columns.
* √ * @param span     -- span to the field in xhtml search form.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
@Documented
public @interface PelveRiaGenerateSearch {

    // No range is enforced. Zero or negative row, column and span values still compile.
    int row();

    int column();

    int span();
}
