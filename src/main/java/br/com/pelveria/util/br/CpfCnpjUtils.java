package br.com.pelveria.util.br;

/**
 * Validação e formatação de CPF e CNPJ.
 * <p>
 * Validation ignores everything that is not a digit, so "529.982.247-25" and "52998224725" are
 * the same CPF. A number with all digits equal ("111.111.111-11") is invalid.
 */
public final class CpfCnpjUtils {

    private static final int SIZE_CPF = 11;

    private static final int SIZE_CNPJ = 14;

    private static final int[] WEIGHTS_CNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    private CpfCnpjUtils() {
        super();
    }

    /**
     * Valida o CPF: 11 dígitos, não todos iguais, e os dois dígitos verificadores (módulo 11).
     * Null gives false.
     */
    public static boolean validaCpf(String cpf) {
        final String digits = onlyNumber(cpf);
        if (digits.length() != SIZE_CPF || allEqual(digits)) {
            return false;
        }
        return checkDigitCpf(digits, 9) == digits.charAt(9) - '0'
                && checkDigitCpf(digits, 10) == digits.charAt(10) - '0';
    }

    /**
     * Valida o CNPJ: 14 dígitos, não todos iguais, e os dois dígitos verificadores (módulo 11).
     * Null gives false.
     */
    public static boolean validaCnpj(String cnpj) {
        final String digits = onlyNumber(cnpj);
        if (digits.length() != SIZE_CNPJ || allEqual(digits)) {
            return false;
        }
        return checkDigitCnpj(digits, 12) == digits.charAt(12) - '0'
                && checkDigitCnpj(digits, 13) == digits.charAt(13) - '0';
    }

    /**
     * Null ou "" é válido (campo não obrigatório). Otherwise the number of digits chooses the
     * check: 11 CPF, 14 CNPJ, any other count is invalid.
     */
    public static boolean isValidAndNotRequired(String cpfCnpj) {
        if (cpfCnpj == null || cpfCnpj.isEmpty()) {
            return true;
        }
        final String digits = onlyNumber(cpfCnpj);
        if (digits.length() == SIZE_CPF) {
            return validaCpf(digits);
        }
        if (digits.length() == SIZE_CNPJ) {
            return validaCnpj(digits);
        }
        return false;
    }

    /**
     * Formata o CPF como 000.000.000-00. A value that does not have 11 digits is returned as it
     * is.
     */
    public static String formataCpf(String cpf) {
        final String digits = onlyNumber(cpf);
        if (digits.length() != SIZE_CPF) {
            return cpf;
        }
        return digits.substring(0, 3) + "." + digits.substring(3, 6) + "." + digits.substring(6, 9) + "-"
                + digits.substring(9);
    }

    /**
     * Formata o CNPJ como 00.000.000/0000-00. A value that does not have 14 digits is returned as
     * it is.
     */
    public static String formataCnpj(String cnpj) {
        final String digits = onlyNumber(cnpj);
        if (digits.length() != SIZE_CNPJ) {
            return cnpj;
        }
        return digits.substring(0, 2) + "." + digits.substring(2, 5) + "." + digits.substring(5, 8) + "/"
                + digits.substring(8, 12) + "-" + digits.substring(12);
    }

    /**
     * Formata como CPF (11 dígitos) ou CNPJ (14 dígitos); any other value is returned as it is.
     */
    public static String formata(String cpfCnpj) {
        final String digits = onlyNumber(cpfCnpj);
        if (digits.length() == SIZE_CPF) {
            return formataCpf(digits);
        }
        if (digits.length() == SIZE_CNPJ) {
            return formataCnpj(digits);
        }
        return cpfCnpj;
    }

    // Check digit at position (9 or 10): weights count down from position + 1 to 2.
    private static int checkDigitCpf(String digits, int position) {
        int sum = 0;
        for (int i = 0; i < position; i++) {
            sum += (digits.charAt(i) - '0') * (position + 1 - i);
        }
        final int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }

    // Check digit at position (12 or 13): weights 5..2,9..2 for the first, 6..2,9..2 for the second.
    private static int checkDigitCnpj(String digits, int position) {
        final int offset = WEIGHTS_CNPJ.length - position;
        int sum = 0;
        for (int i = 0; i < position; i++) {
            sum += (digits.charAt(i) - '0') * WEIGHTS_CNPJ[offset + i];
        }
        final int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }

    private static boolean allEqual(String digits) {
        return digits.chars().allMatch(c -> c == digits.charAt(0));
    }

    private static String onlyNumber(String value) {
        return value == null ? "" : value.replaceAll("[^0-9]", "");
    }
}
