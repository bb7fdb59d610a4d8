package br.com.pelveria.core.exception;

/**
 * Reading or writing a file failed; the I/O error is kept as the cause.
 */
public class FileException extends BaseException {

    public FileException(final Throwable cause) {
        super(cause);
    }
}
