package br.com.pelveria.core.exception;

/**
 * The next value of an auto-increment field could not be reserved, for example because of a
 * concurrent update.
 */
public class AutoIncrementException extends BaseException {

    public AutoIncrementException(final String message) {
        super(message);
    }
}
