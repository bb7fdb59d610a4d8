package br.com.pelveria.core.exception;

/**
 * A record cannot be deleted because other records still refer to it.
 */
public class DeleteException extends BaseException {

    public DeleteException(final String message) {
        super(message);
    }
}
