package br.com.pelveria.core.annotation;

/**
 * Supplies the value behind PelveRiaAutoIncrement.size(); AutoIncrementSize returns 0.
 */
public interface IAutoIncrementSize {
    int size();
}
