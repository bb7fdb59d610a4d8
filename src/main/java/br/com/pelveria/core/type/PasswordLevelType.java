package br.com.pelveria.core.type;

import java.util.function.Predicate;

/**
 * Strength a password must reach, checked by PelveRiaValidPassword.
 * <ul>
 * <li>LOW: at least 6 characters.</li>
 * <li>MEDIUM: at least 8 characters, with at least one letter and one digit.</li>
 * <li>HIGH: at least 8 characters, with an upper case letter, a lower case letter, a digit and a
 * symbol (any character that is neither a letter, a digit nor white space).</li>
 * </ul>
 * Null and empty values pass, so an optional password stays valid; use PelveRiaValidRequired to
 * demand one.
 */
public enum PasswordLevelType {
    LOW(6, password -> true),
    MEDIUM(8, password -> password.chars().anyMatch(Character::isLetter)
            && password.chars().anyMatch(Character::isDigit)),
    HIGH(8, password -> password.chars().anyMatch(Character::isUpperCase)
            && password.chars().anyMatch(Character::isLowerCase)
            && password.chars().anyMatch(Character::isDigit)
            && password.chars().anyMatch(c -> !Character.isLetterOrDigit(c) && !Character.isWhitespace(c)));

    private final int sizeMin;

    private final Predicate<String> rule;

    PasswordLevelType(final int sizeMin, final Predicate<String> rule) {
        this.sizeMin = sizeMin;
        this.rule = rule;
    }

    /**
     * A char[] is read as its characters; any other object through toString().
     */
    public boolean validate(final Object value) {
        if (value == null) {
            return true;
        }
        final String password = value instanceof char[] ? new String((char[]) value) : value.toString();
        if (password.isEmpty()) {
            return true;
        }
        return password.length() >= sizeMin && rule.test(password);
    }
}
