package br.com.pelveria.annotation;

import br.com.pelveria.util.type.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
* √ * @param fieldName        - name of the field in the database
* √ * @param fieldTable       - table of the field in the database
* √ * @param description      - description of the field
* √ * @param type             - type of the field
* √ * @param required         - field is required
* √ * @param exclusive        - field is unique
* √ * @param search           - search attributes
* √ * @param xhtml            - grid attributes
* √ * @param codeLookup         - field it is LOV
* √ * @param descriptionLookup  - Field is LOV, but there is a corresponding DESCRIPTION field
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
@Documented
public @interface PelveRiaGenerateField {

    String fieldName();

    String fieldTable();

    String description();

    // Required with no default.
    FieldType type();

    // search and xhtml have no default, so every field must list both, as {} if unused.
    PelveRiaGenerateSearch[] search();

    PelveRiaGenerateXhtml[] xhtml();

    // All four flags default to false and must be switched on explicitly.
    boolean required() default false;

    boolean exclusive() default false;

    boolean codeLookup() default false;

    boolean descriptionLookup() default false;
}
