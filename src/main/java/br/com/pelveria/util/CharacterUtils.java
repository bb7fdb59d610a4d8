package br.com.pelveria.util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Utilitários de caracteres.
 */
public final class CharacterUtils {

    private static final Pattern DIACRITICS = Pattern.compile("\\p{M}+");

    private CharacterUtils() {
        super();
    }

    /**
     * Somente os dígitos (0-9) do texto; null gives null. "123.456.789-09" gives "12345678909".
     */
    public static String onlyNumber(String value) {
        return value == null ? null : value.replaceAll("[^0-9]", "");
    }

    /**
     * Divide o texto em partes de no máximo size caracteres, in order. Null or "" give an empty
     * list. A surrogate pair is never split, so a part may then be one character shorter.
     */
    public static List<String> splitSize(String value, int size) {
        final List<String> parts = new ArrayList<>();
        if (value == null || value.isEmpty()) {
            return parts;
        }
        if (size <= 0) {
            parts.add(value);
            return parts;
        }
        int begin = 0;
        while (begin < value.length()) {
            int end = Math.min(begin + size, value.length());
            if (end < value.length() && end - begin > 1 && Character.isHighSurrogate(value.charAt(end - 1))
                    && Character.isLowSurrogate(value.charAt(end))) {
                end--;
            }
            parts.add(value.substring(begin, end));
            begin = end;
        }
        return parts;
    }

    /**
     * Remove os acentos (diacríticos): "Ação Número" gives "Acao Numero". Only the accents go;
     * spaces, punctuation and symbols stay. Null gives null.
     */
    public static String removeCharEspecial(String value) {
        if (value == null) {
            return null;
        }
        return DIACRITICS.matcher(Normalizer.normalize(value, Normalizer.Form.NFD)).replaceAll("");
    }

    /**
     * Primeiro caractere em minúsculo: "CustomerEntity" gives "customerEntity". Null and "" are
     * returned as they are.
     */
    public static String firstCaracterLowerCase(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        return value.substring(0, 1).toLowerCase() + value.substring(1);
    }

    /**
     * Alinha o texto à direita, prefixando fill (size - tamanho do texto) vezes. For example
     * ("", 6, "&amp;nbsp") gives six "&amp;nbsp". A text already of size or longer is returned as it
     * is; null text counts as "".
     */
    public static String alignTextRigth(String text, int size, String fill) {
        final String value = text == null ? "" : text;
        if (fill == null || fill.isEmpty() || value.length() >= size) {
            return value;
        }
        return fill.repeat(size - value.length()) + value;
    }
}
