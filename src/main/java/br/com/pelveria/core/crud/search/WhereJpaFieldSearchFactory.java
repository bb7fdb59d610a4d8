/*
 * Builds hidden search entries from PelveRiaSearchWhereJpa annotations and stores them, keyed by
 * id, in a map the caller supplies. createFieldSearch reads the annotations on the given class
 * first, then those on its package. Both passes feed createSearchField, which can skip an
 * annotation through its enable supplier before it adds a FieldSearch carrying the annotation's
 * where condition.
 */
package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.core.util.BundleUtils;

import java.util.Map;
import java.util.function.Supplier;

final class WhereJpaFieldSearchFactory extends BaseFieldSearchFactory {

    WhereJpaFieldSearchFactory() {
    }

    /**
     * Changes mapFieldSearch in place. Class-level entries are put before package-level ones, and
     * both passes build their ids from the class itself.
     */
    void createFieldSearch(Class<?> classEntityOrController, Map<String, FieldSearch> mapFieldSearch) {
        createFromClass(classEntityOrController, mapFieldSearch);

        createFromPackage(classEntityOrController, mapFieldSearch);
    }

    private void createFromClass(Class<?> clazz, Map<String, FieldSearch> mapFieldSearch) {
        // getAnnotationsByType also returns repeated annotations when the annotation type is
        // repeatable. An empty array adds nothing.
        PelveRiaSearchWhereJpa[] archSearchWhereJpas = clazz.getAnnotationsByType(PelveRiaSearchWhereJpa.class);
        for (int i = 0; i < archSearchWhereJpas.length; i++) {
            PelveRiaSearchWhereJpa anotacao = archSearchWhereJpas[i];
            createSearchField(clazz, mapFieldSearch, anotacao);
        }
    }

    private void createFromPackage(Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {
        PelveRiaSearchWhereJpa[] archSearchWhereJpas = clazzEntity.getPackage().getAnnotationsByType(PelveRiaSearchWhereJpa.class);
        for (int i = 0; i < archSearchWhereJpas.length; i++) {
            PelveRiaSearchWhereJpa anotacao = archSearchWhereJpas[i];
            createSearchField(clazzEntity, mapFieldSearch, anotacao);
        }
    }

    private void createSearchField(Class<?> clazz, Map<String, FieldSearch> mapFieldSearch,
                                PelveRiaSearchWhereJpa searchWhereJpa) {

        try {
            // enable names a class with a no-arg constructor, and the new instance is called as a
            // Supplier. Only a result equal to Boolean.FALSE skips the annotation, so TRUE or null
            // still registers it.
            if (Boolean.FALSE.equals(((Supplier) searchWhereJpa.enable().getDeclaredConstructor().newInstance()).get()))
                return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String id = createId(clazz, searchWhereJpa.id(), "", mapFieldSearch);
        mapFieldSearch.put(id, FieldSearch.createInstance()
                .annotation(PelveRiaSearchWhereJpa.class)
                .id(id)
                .hide()
                .noClearValueByButton()
                .description(searchWhereJpa.description().isEmpty()? "" : BundleUtils.messageBundle(searchWhereJpa.description()))
                .active(searchWhereJpa.active())
                .where(searchWhereJpa.conditionWhereJpa()));
    }

}
