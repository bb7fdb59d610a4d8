package br.com.pelveria.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
* √ * @param name      - name of the detail.
* √ * @param tableName - name of the table in the database.
* √ * @param fields    - fields of detail.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
@Documented
public @interface PelveRiaGenerateSubDetail {

    // The same members as PelveRiaGenerateDetail, with no deeper level below it.
    String name();

    String tableName();

    PelveRiaGenerateField[] fields();
}
