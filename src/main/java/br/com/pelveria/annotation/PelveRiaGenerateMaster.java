package br.com.pelveria.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
* √ * @param name - Name of the master
* √ * @param tableName - name of the table in the database.
* √ * @param fields - fields of master.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
@Documented
public @interface PelveRiaGenerateMaster {

    // SOURCE retention: these values are only visible to source-level processing.
    String name();

    String tableName();

    // Required. An empty array compiles.
    PelveRiaGenerateField[] fields();
}
