package br.com.pelveria.core.annotation;

/**
 * Default size for PelveRiaAutoIncrement; it returns 0 for every field.
 */
public class AutoIncrementSize implements IAutoIncrementSize {
    @Override
    public int size() {
        return 0;
    }
}
