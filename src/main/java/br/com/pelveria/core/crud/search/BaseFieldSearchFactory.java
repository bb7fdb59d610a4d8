package br.com.pelveria.core.crud.search;

import br.com.pelveria.util.LogUtils;

import jakarta.persistence.Entity;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Turns the search annotations of a class and of its package into FieldSearch entries of the
 * search, one subclass per kind of annotation.
 */
abstract class BaseFieldSearchFactory {

    abstract void createFieldSearch(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch);

    /**
     * The id given, else the field, else the class's simple name, followed by 1, 2... when the
     * map already holds it.
     */
    String createId(Class<?> clazz, String id, String field, Map<String, FieldSearch> mapFieldSearch) {
        final String base = !id.isEmpty() ? id : !field.isEmpty() ? field : clazz.getSimpleName();
        String result = base;
        for (int i = 1; mapFieldSearch.containsKey(result); i++) {
            result = base + i;
        }
        return result;
    }

    /**
     * The class's annotations (inherited and repeated ones included) followed by its package's.
     */
    static <A extends Annotation> List<A> annotations(Class<?> clazz, Class<A> type) {
        final List<A> result = new ArrayList<>(Arrays.asList(clazz.getAnnotationsByType(type)));
        result.addAll(Arrays.asList(clazz.getPackage().getAnnotationsByType(type)));
        return result;
    }

    /**
     * Only a supplier answering FALSE disables the field; one that cannot be built leaves it on.
     */
    static boolean enabled(Class<? extends Supplier<Boolean>> enable) {
        try {
            return !Boolean.FALSE.equals(enable.getDeclaredConstructor().newInstance().get());
        } catch (Exception ex) {
            LogUtils.generate(ex);
            return true;
        }
    }

    /**
     * A field naming another entity class does not belong to the search of this entity (several
     * entities share one package-info).
     */
    static boolean belongs(Class<?> clazz, Class<?> classEntity) {
        return classEntity == void.class || !clazz.isAnnotationPresent(Entity.class) || classEntity.isAssignableFrom(clazz);
    }
}
