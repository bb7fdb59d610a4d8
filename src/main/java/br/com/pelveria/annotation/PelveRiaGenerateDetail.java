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
public @interface PelveRiaGenerateDetail {

    // SOURCE retention drops these values from the class file, so only source-level tools can read
    // them.
    String name();

    String tableName();

    PelveRiaGenerateField[] fields();
}
