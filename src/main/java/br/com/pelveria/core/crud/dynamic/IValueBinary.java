package br.com.pelveria.core.crud.dynamic;

/**
 * Validation group of a binary dynamic value: only under it is ValueDynamicEntity's content
 * required.
 */
public interface IValueBinary {
}
