package br.com.pelveria.core.crud.validation;

/**
 * Bean Validation group of the constraints checked on insert.
 */
public interface InsertValidation {
}
