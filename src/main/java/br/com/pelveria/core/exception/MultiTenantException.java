package br.com.pelveria.core.exception;

/**
 * A tenant-bound entity is written while no tenant id is set in the session.
 */
public class MultiTenantException extends BaseException {

    public MultiTenantException(final String message) {
        super(message);
    }
}
