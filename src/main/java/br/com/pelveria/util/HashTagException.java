package br.com.pelveria.util;

/**
 * Classe responsável por gerar os erros das #{...}
 */
public class HashTagException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public HashTagException(String message) {
        super(message);
    }

}
