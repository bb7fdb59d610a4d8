package br.com.pelveria.core.type;

import br.com.pelveria.core.util.BundleUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Kind of value a field, search input or column holds. Each constant carries a bundle key for its
 * label, a camelCase attribute name, the Java class used when the real type cannot be read, a
 * default column width in pixels and a default alignment.
 */
public enum FieldType {
    BINARY("label.binary", "binary", byte[].class, 100, AlignType.CENTER),
    BOOLEAN("label.boolean", "boolean", Boolean.class, 80, AlignType.CENTER),
    CEP("label.cep", "cep", String.class, 100, AlignType.CENTER),
    CELLPHONE("label.cellphone", "cellphone", String.class, 130, AlignType.CENTER),
    CHIPS("label.chips", "chips", String.class, 200, AlignType.LEFT),
    CNPJ("label.cnpj", "cnpj", String.class, 150, AlignType.CENTER),
    CNPJ_BASE("label.cnpjBase", "cnpjBase", String.class, 100, AlignType.CENTER),
    CODE("label.code", "code", String.class, 100, AlignType.LEFT),
    CPF("label.cpf", "cpf", String.class, 120, AlignType.CENTER),
    CPFCNPJ("label.cpfCnpj", "cpfCnpj", String.class, 150, AlignType.CENTER),
    DATE("label.date", "date", LocalDate.class, 100, AlignType.CENTER),
    DATE_TIME("label.dateTime", "dateTime", LocalDateTime.class, 140, AlignType.CENTER),
    DESCRIPTION("label.description", "description", String.class, 300, AlignType.LEFT),
    EMAIL("label.email", "email", String.class, 250, AlignType.LEFT),
    ENTITY("label.entity", "entity", Object.class, 200, AlignType.LEFT),
    ENUMERATED("label.enumerated", "enumerated", Enum.class, 150, AlignType.LEFT),
    GENERIC("label.generic", "generic", String.class, 200, AlignType.LEFT),
    HOUR("label.hour", "hour", LocalTime.class, 80, AlignType.CENTER),
    IM("label.im", "im", String.class, 150, AlignType.LEFT),
    INTEGER("label.integer", "integer", Integer.class, 100, AlignType.RIGHT),
    M2("label.m2", "m2", BigDecimal.class, 100, AlignType.RIGHT),
    MEMO_RICH("label.memoRich", "memoRich", String.class, 400, AlignType.LEFT),
    MEMO_SIMPLE("label.memoSimple", "memoSimple", String.class, 400, AlignType.LEFT),
    MONEY("label.money", "money", BigDecimal.class, 120, AlignType.RIGHT),
    MONTH_YEAR("label.monthYear", "monthYear", YearMonth.class, 90, AlignType.CENTER),
    NAME("label.name", "name", String.class, 300, AlignType.LEFT),
    NUMBER("label.number", "number", Long.class, 100, AlignType.RIGHT),
    PASSWORD("label.password", "password", String.class, 150, AlignType.LEFT),
    PERCENTAGE("label.percentage", "percentage", BigDecimal.class, 100, AlignType.RIGHT),
    QUANTITY("label.quantity", "quantity", Long.class, 100, AlignType.RIGHT),
    RATE("label.rate", "rate", BigDecimal.class, 100, AlignType.RIGHT),
    RG("label.rg", "rg", String.class, 120, AlignType.LEFT),
    SEQUENCE("label.sequence", "sequence", Long.class, 80, AlignType.RIGHT),
    SHORT_DESCRIPTION("label.shortDescription", "shortDescription", String.class, 150, AlignType.LEFT),
    SHORT_NAME("label.shortName", "shortName", String.class, 150, AlignType.LEFT),
    TELEPHONE("label.telephone", "telephone", String.class, 130, AlignType.CENTER),
    // Description of a type, such as the label of another FieldType shown in a column.
    TYPE("label.type", "type", String.class, 150, AlignType.LEFT);

    private final String description;

    private final String attribute;

    private final Class<?> classType;

    private final int widthXhtml;

    private final AlignType align;

    FieldType(final String description, final String attribute, final Class<?> classType, final int widthXhtml,
            final AlignType align) {
        this.description = description;
        this.attribute = attribute;
        this.classType = classType;
        this.widthXhtml = widthXhtml;
        this.align = align;
    }

    /**
     * Resolves the bundle key on every call, so the label follows the current locale.
     */
    public String getDescription() {
        return BundleUtils.messageBundle(description);
    }

    /**
     * CamelCase form of the constant name, for example "shortDescription" for SHORT_DESCRIPTION.
     */
    public String getAttribute() {
        return attribute;
    }

    public boolean isEntity() {
        return this == ENTITY;
    }

    public boolean isEnum() {
        return this == ENUMERATED;
    }

    public boolean isGeneric() {
        return this == GENERIC;
    }

    /**
     * There is no dedicated address type; CEP, the postal code that locates an address, counts as
     * one.
     */
    public boolean isAddress() {
        return this == CEP;
    }

    /**
     * Whole and decimal number types, all of which are right-aligned.
     */
    public boolean isNumber() {
        return this == NUMBER
                || this == INTEGER
                || this == QUANTITY
                || this == SEQUENCE
                || this == MONEY
                || this == PERCENTAGE
                || this == RATE
                || this == M2;
    }

    /**
     * Java class assumed for a value of this type when the real one cannot be read from the entity.
     */
    public Class<?> getClassType() {
        return classType;
    }

    /**
     * Default column width in pixels.
     */
    public int getWidthXhtml() {
        return widthXhtml;
    }

    /**
     * For example "text-align: right" for MONEY.
     */
    public String getStyleAlignText() {
        return "text-align: " + align.name().toLowerCase(Locale.ROOT);
    }

    /**
     * For example "width: 120px" for MONEY.
     */
    public String getStyleWidth() {
        return "width: " + widthXhtml + "px";
    }

    /**
     * Returns a new list with all constants in declaration order.
     */
    public static Collection<FieldType> getCollection() {
        return Arrays.stream(FieldType.values()).collect(Collectors.toList());
    }
}
