package br.com.pelveria.core.annotation;

/**
 * Supplies the first value behind PelveRiaAutoIncrement.start(); AutoIncrementStart returns 1.
 */
public interface IAutoIncrementStart {
    long start();
}
