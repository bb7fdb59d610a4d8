package br.com.pelveria.util;

import java.util.regex.Pattern;

/**
 * Validações de texto.
 */
public final class ValidationUtils {

    // local part of letters, digits and ._%+'-; domain of labels (letters, digits, hyphen not at
    // the ends) with a final label of two or more letters.
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+'-]+@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}$");

    private ValidationUtils() {
        super();
    }

    /**
     * Verifica se o texto é um e-mail, or null or "". Spaces around the address make it invalid.
     */
    public static boolean isEmailOrNullOrEmpty(String value) {
        if (value == null || value.isEmpty()) {
            return true;
        }
        return EMAIL.matcher(value).matches();
    }
}
