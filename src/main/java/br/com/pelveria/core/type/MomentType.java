package br.com.pelveria.core.type;

/**
 * Whether an event qualifier is observed before or after the persistence operation it names.
 */
public enum MomentType {
    BEFORE,
    AFTER
}
