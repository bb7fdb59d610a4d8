/*
 * Describes a form field through its FieldType, with one predicate per kind of field and default
 * groupings built on them. The default predicates compare getType() with FieldType constants and
 * return false when the type is null. The aggregate defaults isString, isCurrency and isTime also
 * call the abstract predicates, so their answers depend on each implementation.
 */
package br.com.pelveria.model;

import br.com.pelveria.util.type.FieldType;

public interface IFieldType {

    FieldType getType();

    String getIdJsf();

    boolean isRequired();

    default String getMask() {
        // No mask unless an implementation overrides this.
        return null;
    }

    boolean isCep();

    boolean isChips();

    boolean isCnpj();

    boolean isCnpjBase();

    boolean isCpfCnpj();

    boolean isCode();

    boolean isMonthYear();

    boolean isCpf();

    boolean isDate();

    boolean isDateTime();

    boolean isLocalDate();

    boolean isLocalDateTime();

    default boolean isDescriptionNameGeneric() {
        return (getType() != null && (
                getType().equals(FieldType.DESCRIPTION)
            || getType().equals(FieldType.GENERIC)
            || getType().equals(FieldType.NAME)
        ));
    }

    default boolean isDescriptionNameGenericSmall() {
        return (getType() != null && (
                getType().equals(FieldType.SHORT_DESCRIPTION)
            || getType().equals(FieldType.SHORT_NAME)
        ));
    }

    boolean isPassword();

    boolean isEmail();

    boolean isHour();

    boolean isIm();

    boolean isMemoRich();

    boolean isMemoSimple();

    boolean isM2();

    default boolean isNumber() {
        // Counts NUMBER, QUANTITY, SEQUENCE and INTEGER; MONEY is left to isDecimals.
        return (getType() != null && (
                getType().equals(FieldType.NUMBER)
            || getType().equals(FieldType.QUANTITY)
            || getType().equals(FieldType.SEQUENCE)
            || getType().equals(FieldType.INTEGER)
        ));
    }

    boolean isMoney();

    boolean isPercentage();

    boolean isRate();

    default boolean isDecimals() {
        // Only MONEY counts here; percentage and rate join it through isCurrency.
        return (getType() != null && (
                getType().equals(FieldType.MONEY)
        ));
    }

    boolean isRg();

    default boolean isTelephone() {
        return getType() != null && (getType().equals(FieldType.TELEPHONE) || getType().equals(FieldType.CELLPHONE));
    }

    boolean isBoolean();

    boolean isEntity();

    boolean isBinary();

    boolean isEnumerated();

    boolean isCollection();

    boolean isArray();

    default boolean isString() {
        // Text-like kinds, including boolean and enumerated fields; a CPF field answers true here
        // through isCpf.
        return isBoolean()
                || isCep()
                || isCpf()
                || isCpfCnpj()
                || isCnpj()
                || isCnpjBase()
                || isCode()
                || isDescriptionNameGeneric()
                || isDescriptionNameGenericSmall()
                || isEmail()
                || isIm()
                || isMemoRich()
                || isMemoSimple()
                || isPassword()
                || isRg()
                || isTelephone()
                || isEnumerated();
    }

    default boolean isCurrency() {
        // True for money, percentage or rate fields.
        return isDecimals() || isPercentage() || isRate();
    }

    default boolean isTime() {
        // True for any date, time, hour or month-year kind, in both the Date-based and
        // LocalDate-based forms.
        return isDateTime()
                || isDate()
                || isHour()
                || isMonthYear()
                || isLocalDate()
                || isLocalDateTime();
    }

}
