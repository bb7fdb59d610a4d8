/*
 * Wraps Hibernate's lazy-loading checks and loading for entity fields read by reflection.
 * isObjectInitialize(entity, field) is the base check used by objectInitialize and by the
 * recursive walk. That walk loads collection fields that are not yet loaded and descends into
 * their elements, carrying one visited set through the whole graph. Read errors are logged rather
 * than thrown.
 */
package br.com.pelveria.crud.util;

import br.com.pelveria.model.IIdentity;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.persistence.Embeddable;

import org.hibernate.Hibernate;

public final class InitializeUtils {

    private InitializeUtils() {
    }

    public static void initialize(Object value) {
        Hibernate.initialize(value);
    }

    public static void initializeCollectionLazy(Object entity) {
        // The set compares by identity, so distinct but equal entities are each walked, and a
        // cycle stops when the walk returns to an entity already seen.
        initializeCollectionLazy(entity, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    private static void initializeCollectionLazy(Object entity, Set<Object> visited) {
        if (entity == null || !visited.add(entity)) {
            return;
        }
        // Only fields whose declared type is a Collection are processed here.
        ReflectionUtils.getListFields(entity, true, false).stream().filter(field -> Collection.class.isAssignableFrom(field.getType())).forEach(field -> {
            if (!isObjectInitialize(entity, field)) {
                objectInitialize(entity, field);
            }
            // Re-checked after the load attempt: if loading failed and was only logged, the field
            // is skipped instead of being iterated.
            if (isObjectInitialize(entity, field) && Collection.class.isAssignableFrom(field.getType())) {
                try {
                    final Collection<Object> colecaoE = (Collection<Object>) field.get(entity);
                    // Elements of collections whose generic element type is @Embeddable are not
                    // walked further.
                    if (colecaoE != null && !ReflectionUtils.getGenericClass(field).isAnnotationPresent(Embeddable.class)) {
                        colecaoE.forEach(element -> initializeCollectionLazy(element, visited));
                    }
                } catch (IllegalArgumentException | IllegalAccessException ex) {
                    LogUtils.generate(ex);
                }
            }
        });
    }

    /**
     * Loads each field of this entity only, without recursion.
     */
    public static <E extends IIdentity> void initializeAllFields(E entity) {
        final Field[] fields = ReflectionUtils.getArrayFields(entity, true, false);
        for (Field f : fields) {
            objectInitialize(entity, f);
        }
    }

    /**
     * Verifica se a collection já foi inicializada.
     *
     * @param collection collection a ser verificada
     * @return true se estiver inicializada
     */
    public static boolean isCollectionInitialized(Collection<?> collection) {
        return Hibernate.isInitialized(collection);
    }

    public static boolean isObjectInitialize(Object entity, Field field) {
        try {
            // Needed to read private fields through reflection.
            field.setAccessible(true);
            // Values that are not Hibernate proxies or persistent collections count as
            // initialized, so plain fields pass this check.
            return Hibernate.isInitialized(field.get(entity));
        } catch (Exception ex) {
            LogUtils.generate(ex);
            // A read failure reports "not initialized", so objectInitialize then attempts a load.
            return false;
        }
    }

    public static boolean isObjectInitialize(Object value) {
        return Hibernate.isInitialized(value);
    }

    public static void objectInitialize(Object entity, Field field) {
        try {
            // An already loaded value returns early without a second Hibernate call.
            if (isObjectInitialize(entity, field)) {
                return;
            }
            field.setAccessible(true);
            Hibernate.initialize(field.get(entity));
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
    }
}
