package br.com.pelveria.core.exception;

/**
 * Preparing or saving a new record failed.
 */
public class InsertException extends BaseException {
}
