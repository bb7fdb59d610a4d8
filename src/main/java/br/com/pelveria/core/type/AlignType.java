package br.com.pelveria.core.type;

/**
 * Horizontal alignment of a column. Callers write the constant name in lower case into a CSS
 * "text-align" rule, so LEFT, CENTER and RIGHT must keep names that are valid CSS values. NONE
 * means no alignment was chosen, and the column then takes the alignment of its FieldType.
 */
public enum AlignType {
    NONE,
    LEFT,
    CENTER,
    RIGHT
}
