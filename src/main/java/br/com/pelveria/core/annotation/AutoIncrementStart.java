package br.com.pelveria.core.annotation;

/**
 * Default start for PelveRiaAutoIncrement; numbering begins at 1.
 */
public class AutoIncrementStart implements IAutoIncrementStart {
    @Override
    public long start() {
        return 1L;
    }
}
