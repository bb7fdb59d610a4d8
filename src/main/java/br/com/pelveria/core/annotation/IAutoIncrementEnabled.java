/*
 * Declares a single boolean enabled() check for implementing classes.
 */
package br.com.pelveria.core.annotation;

public interface IAutoIncrementEnabled {
    boolean enabled();
}
