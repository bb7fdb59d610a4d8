package br.com.pelveria.core.exception;

/**
 * A rule on the data or the environment was not met. Unlike jakarta.validation's exception of the
 * same name, it is a BaseException, so screens show its message directly.
 */
public class ValidationException extends BaseException {

    public ValidationException(final String message) {
        super(message);
    }

    public ValidationException(final Throwable cause) {
        super(cause);
    }

    public ValidationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
