/*
 * Static helpers that reach the current CDI container, returning its bean manager or a bean looked
 * up by type.
 */
package br.com.pelveria.util.cdi;

import jakarta.enterprise.inject.spi.BeanManager;
import jakarta.enterprise.inject.spi.CDI;

@Deprecated(since = "19.9.0", forRemoval = true)
public final class CdiUtils {

    private CdiUtils() {
        super();
    }

    public static BeanManager getBeanManager() {
        return CDI.current().getBeanManager();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T getInstanceReference(final Class<T> clazz) {
        // Instance.get() throws when no bean, or more than one, matches the type.
        return (T) CDI.current().select(clazz).get();
    }

}
