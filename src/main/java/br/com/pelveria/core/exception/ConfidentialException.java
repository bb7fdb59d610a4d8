/*
 * Exception type with no state of its own. Each constructor passes its arguments unchanged to the
 * matching BaseException constructor, so message, cause and stack-trace handling come from there.
 */
package br.com.pelveria.core.exception;

public class ConfidentialException extends BaseException {
    public ConfidentialException() {
    }

    public ConfidentialException(final String message) {
        super(message);
    }

    public ConfidentialException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ConfidentialException(final Throwable cause) {
        super(cause);
    }

    public ConfidentialException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
