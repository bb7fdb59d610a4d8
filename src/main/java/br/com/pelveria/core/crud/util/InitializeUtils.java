package br.com.pelveria.core.crud.util;

import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.util.JpaUtils;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Utilitários para inicialização de objetos com lazy load.
 */
public final class InitializeUtils {

    /**
     * Private constructor, together with final, prevents instances of this static-only holder.
     */
    private InitializeUtils() {
    }

    /**
     * Initialize.
     *
     * @param value
     *     the value
     * @deprecated Delegates to {@link JpaUtils#initialize(Object)}.
     */
    @Deprecated
    public static void initialize(final Object value) {
        // Pure pass-through with no added checks: null values, lazy-load exceptions and return
        // values are exactly whatever JpaUtils produces.
        JpaUtils.initialize(value);
    }

    /**
     * Initialize collection lazy.
     *
     * @param entity
     *     the entity
     * @deprecated Delegates to {@link JpaUtils#initializeCollectionLazy(Object)}.
     */
    @Deprecated
    public static void initializeCollectionLazy(final Object entity) {
        JpaUtils.initializeCollectionLazy(entity);
    }

    /**
     * Initialize all fields.
     *
     * @param entity
     *     the entity
     * @deprecated Delegates to {@link JpaUtils#initializeAllFields(IIdentity)}.
     */
    @Deprecated
    public static <E extends IIdentity> void initializeAllFields(final E entity) {
        // The bound E extends IIdentity mirrors the JpaUtils signature, so only identity entities
        // compile here, just as they would when calling JpaUtils directly.
        JpaUtils.initializeAllFields(entity);
    }

    /**
     * Checks if is collection initialized.
     *
     * @param collection
     *     the collection
     * @return true, if is collection initialized
     * @deprecated Delegates to {@link JpaUtils#isCollectionInitialized(Collection)}.
     */
    @Deprecated
    public static boolean isCollectionInitialized(final Collection<?> collection) {
        return JpaUtils.isCollectionInitialized(collection);
    }

    /**
     * Checks if is object initialize.
     *
     * @param entity
     *     the entity
     * @param field
     *     the field
     * @return true, if is object initialize
     * @deprecated Delegates to {@link JpaUtils#isObjectInitialize(Object, Field)}.
     */
    @Deprecated
    public static boolean isObjectInitialize(final Object entity, final Field field) {
        // Overload taking a Field checks that field on the entity; the single-argument overload
        // below checks the value itself.
        return JpaUtils.isObjectInitialize(entity, field);
    }

    /**
     * Checks if is object initialize.
     *
     * @param value
     *     the value
     * @return true, if is object initialize
     * @deprecated Delegates to {@link JpaUtils#isObjectInitialize(Object)}.
     */
    @Deprecated
    public static boolean isObjectInitialize(final Object value) {
        return JpaUtils.isObjectInitialize(value);
    }

    /**
     * Object initialize.
     *
     * @param entity
     *     the entity
     * @param field
     *     the field
     * @deprecated Delegates to {@link JpaUtils#objectInitialize(Object, Field)}.
     */
    @Deprecated
    public static void objectInitialize(final Object entity, final Field field) {
        JpaUtils.objectInitialize(entity, field);
    }
}
