package br.com.pelveria.core.exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Root of the framework's unchecked exceptions. Screens show its message, or, when the list of
 * exceptions is not empty, the message of each listed exception instead.
 */
public class BaseException extends RuntimeException {

    private final List<Throwable> listExceptions = new ArrayList<>();

    public BaseException() {
        super();
    }

    public BaseException(final String message) {
        super(message);
    }

    public BaseException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public BaseException(final Throwable cause) {
        super(cause);
    }

    /**
     * Passes the suppression and writable-stack-trace flags on unchanged, so callers can skip the
     * costly stack capture.
     */
    public BaseException(final String message, final Throwable cause, final boolean enableSuppression,
            final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * Never null. It is empty unless a subclass fills it, and callers cannot change it.
     */
    public List<? extends Throwable> getListExceptions() {
        return Collections.unmodifiableList(listExceptions);
    }
}
