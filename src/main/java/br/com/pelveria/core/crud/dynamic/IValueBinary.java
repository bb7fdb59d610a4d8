package br.com.pelveria.core.crud.dynamic;

/**
 * Bean Validation group of a dynamic value that must carry its binary content.
 */
public interface IValueBinary {
}
