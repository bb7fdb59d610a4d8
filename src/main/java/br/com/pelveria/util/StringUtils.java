package br.com.pelveria.util;

/**
 * Utilitários de String.
 */
public final class StringUtils {

    private StringUtils() {
        super();
    }

    /**
     * Verifica se o texto é null ou vazio (""). Text made only of spaces is not empty.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Verifica se o texto não é null nem vazio ("").
     */
    public static boolean isNotEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /**
     * Retorna "" quando o texto é null, senão o próprio texto.
     */
    public static String nullAsBlank(String value) {
        return value == null ? "" : value;
    }
}
