package br.com.pelveria.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Utilitários de números. Money and integer formats use the Brazilian notation: "." groups
 * thousands and "," is the decimal mark.
 */
public final class NumberUtils {

    private static final Locale PT_BR = Locale.forLanguageTag("pt-BR");

    private NumberUtils() {
        super();
    }

    /**
     * Somente os dígitos (0-9) do texto; null gives null. "123.456-78" gives "12345678".
     */
    public static String onlyNumber(String value) {
        return value == null ? null : value.replaceAll("[^0-9]", "");
    }

    /**
     * Verifica se o texto tem somente dígitos (0-9); null and "" give false.
     */
    public static boolean containsOnlyNumber(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Valor monetário com duas casas: 1234.5 gives "1.234,50" (rounded half up). Null gives null,
     * so a null value stays null when stored as text and parsed back.
     */
    public static String formatMoney(BigDecimal value) {
        if (value == null) {
            return null;
        }
        final DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(PT_BR));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Inteiro com separador de milhar: 1234567 gives "1.234.567". Null gives null.
     */
    public static String formatInteger(BigInteger value) {
        if (value == null) {
            return null;
        }
        final DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(PT_BR));
        return format.format(value);
    }

    /**
     * Número com zeros à esquerda até size dígitos: (42, 5) gives "00042". A longer number is kept
     * whole; a fraction is dropped (truncated). Null gives null.
     */
    public static String formatZeroLeft(Number value, int size) {
        if (value == null) {
            return null;
        }
        final BigInteger integer = value instanceof BigDecimal bigDecimal
                ? bigDecimal.toBigInteger()
                : value instanceof BigInteger bigInteger ? bigInteger : BigInteger.valueOf(value.longValue());
        final String digits = integer.abs().toString();
        final StringBuilder result = new StringBuilder(integer.signum() < 0 ? "-" : "");
        for (int i = digits.length(); i < size; i++) {
            result.append('0');
        }
        return result.append(digits).toString();
    }

    /**
     * Verifica se o número é null ou zero (0, 0L, 0.0, BigDecimal 0.00 ...).
     */
    public static boolean isNullOrZero(Number value) {
        if (value == null) {
            return true;
        }
        if (value instanceof BigDecimal bigDecimal) {
            return bigDecimal.signum() == 0;
        }
        if (value instanceof BigInteger bigInteger) {
            return bigInteger.signum() == 0;
        }
        return value.doubleValue() == 0d;
    }
}
