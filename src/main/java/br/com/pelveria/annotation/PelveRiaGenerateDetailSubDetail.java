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
* √ * @param subDetails    - List of subDetail.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
@Documented
public @interface PelveRiaGenerateDetailSubDetail {

    String name();

    String tableName();

    // Required. An empty array still compiles.
    PelveRiaGenerateField[] fields();

    // Defaults to empty, so a detail has no sub-details unless they are listed.
    PelveRiaGenerateSubDetail[] subDetails() default {};
}
