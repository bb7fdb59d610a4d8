package br.com.pelveria.core.exception;

/**
 * A value that must be unique already exists in another record. It extends BaseException and
 * not IllegalStateException, which the JPA listener would only log, so the save is aborted.
 */
public class ExclusiveException extends BaseException {

    public ExclusiveException(final String message) {
        super(message);
    }
}
