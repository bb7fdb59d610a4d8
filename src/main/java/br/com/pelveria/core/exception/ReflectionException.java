package br.com.pelveria.core.exception;

/**
 * A method called by reflection failed. The cause's message becomes this exception's message, so
 * a BaseException thrown by the called method reaches the screen with its own text.
 */
public class ReflectionException extends BaseException {

    public ReflectionException(final Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
