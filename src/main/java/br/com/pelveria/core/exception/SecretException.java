package br.com.pelveria.core.exception;

/**
 * Secret data was requested without a user in the session.
 */
public class SecretException extends BaseException {

    public SecretException(final String message) {
        super(message);
    }
}
