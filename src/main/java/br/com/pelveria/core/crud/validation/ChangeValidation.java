package br.com.pelveria.core.crud.validation;

/**
 * Bean Validation group of the constraints checked on change.
 */
public interface ChangeValidation {
}
