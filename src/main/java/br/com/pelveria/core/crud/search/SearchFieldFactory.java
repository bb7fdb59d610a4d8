/*
 * Turns the search-field annotations found for a class into FieldSearch entries in the given map.
 * Each annotation kind has its own add overload, which first drops annotations for another entity
 * or disabled ones, then calls put for the common part (annotation type, id, translated
 * description, field, label, tab) and copies its own attributes. Plain annotations are processed
 * before tabbed ones, so with an insertion-ordered map, as Search passes, main-tab filters come
 * first.
 */
package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCombobox;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldComboboxCommandJpa;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;

import java.util.Comparator;
import java.util.Map;

/**
 * Filters shown on the search panel: @PelveRiaSearchField, @PelveRiaSearchFieldCheckbox,
 * @PelveRiaSearchFieldCombobox and @PelveRiaSearchFieldComboboxCommandJpa on the class or its
 * package go to the main tab, and those inside a @PelveRiaSearchTab to that tab, tabs taken by
 * their order.
 */
final class SearchFieldFactory extends BaseFieldSearchFactory {

    /**
     * Bundle key used as the tab of filters not declared inside a tab; Search.tabs lists it like
     * any other tab.
     */
    private static final String MAIN_TAB = "label.main";

    @Override
    void createFieldSearch(Class<?> clazz, Map<String, FieldSearch> mapFieldSearch) {
        annotations(clazz, PelveRiaSearchField.class).forEach(a -> add(clazz, mapFieldSearch, a, MAIN_TAB));
        annotations(clazz, PelveRiaSearchFieldCheckbox.class).forEach(a -> add(clazz, mapFieldSearch, a, MAIN_TAB));
        annotations(clazz, PelveRiaSearchFieldCombobox.class).forEach(a -> add(clazz, mapFieldSearch, a, MAIN_TAB));
        // The command-JPA combobox names its own tab instead of MAIN_TAB.
        annotations(clazz, PelveRiaSearchFieldComboboxCommandJpa.class).forEach(a -> add(clazz, mapFieldSearch, a));
        // Tabs for other entities are dropped and the rest sorted by order ascending, so tabs with
        // orders 2 and 1 put the fields of order 1 first; inside a tab, fields come before
        // comboboxes, then checkboxes.
        annotations(clazz, PelveRiaSearchTab.class).stream()
                .filter(tab -> belongs(clazz, tab.classEntity()))
                .sorted(Comparator.comparingInt(PelveRiaSearchTab::order))
                .forEach(tab -> {
                    for (PelveRiaSearchField a : tab.searchFields()) {
                        add(clazz, mapFieldSearch, a, tab.label());
                    }
                    for (PelveRiaSearchFieldCombobox a : tab.searchFieldComboboxes()) {
                        add(clazz, mapFieldSearch, a, tab.label());
                    }
                    for (PelveRiaSearchFieldCheckbox a : tab.searchFieldCheckboxes()) {
                        add(clazz, mapFieldSearch, a, tab.label());
                    }
                });
    }

    private void add(Class<?> clazz, Map<String, FieldSearch> map, PelveRiaSearchField a, String tab) {
        if (!belongs(clazz, a.classEntity()) || !enabled(a.enable())) {
            return;
        }
        final FieldSearch fs = put(clazz, map, PelveRiaSearchField.class, a.id(), a.field(), a.label(), tab);
        fs.type = a.type();
        fs.mask = a.mask();
        fs.condition = a.condition();
        fs.converterJsf = a.converterJsf();
        fs.enumeration = a.enumeration();
        fs.hide = a.hide();
        fs.visibleCondition = a.visibleCondition();
        fs.disableCondition = a.disableCondition();
        fs.row = a.row();
        fs.column = a.column();
        fs.span = a.span();
        fs.toolTip = a.toolTip();
        fs.zeroLeft = a.zeroLeft();
        fs.quantityZeroLeft = a.quantityZeroLeft();
    }

    private void add(Class<?> clazz, Map<String, FieldSearch> map, PelveRiaSearchFieldCheckbox a, String tab) {
        if (!belongs(clazz, a.classEntity()) || !enabled(a.enable())) {
            return;
        }
        final FieldSearch fs = put(clazz, map, PelveRiaSearchFieldCheckbox.class, a.id(), a.field(), a.label(), tab);
        // A checkbox is always BOOLEAN and sets no condition, mask or converter, leaving those as
        // FieldSearch.createInstance made them.
        fs.type = FieldType.BOOLEAN;
        fs.hide = a.hide();
        fs.row = a.row();
        fs.column = a.column();
        fs.span = a.span();
    }

    private void add(Class<?> clazz, Map<String, FieldSearch> map, PelveRiaSearchFieldCombobox a, String tab) {
        if (!belongs(clazz, a.classEntity()) || !enabled(a.enable())) {
            return;
        }
        final FieldSearch fs = put(clazz, map, PelveRiaSearchFieldCombobox.class, a.id(), a.field(), a.label(), tab);
        fs.condition = a.condition();
        fs.converterJsf = a.converterJsf();
        fs.fieldItems = a.fieldItems();
        fs.fieldShow = a.fieldShow();
        fs.visibleCondition = a.visibleCondition();
        fs.hide = a.hide();
        fs.row = a.row();
        fs.column = a.column();
        fs.span = a.span();
    }

    private void add(Class<?> clazz, Map<String, FieldSearch> map, PelveRiaSearchFieldComboboxCommandJpa a) {
        if (!belongs(clazz, a.classEntity()) || !enabled(a.enable())) {
            return;
        }
        // The filtered field comes from fieldCommandJpa and the enumeration from classEnum, unlike
        // the other kinds.
        final FieldSearch fs = put(clazz, map, PelveRiaSearchFieldComboboxCommandJpa.class, a.id(), a.fieldCommandJpa(), a.label(), a.tab());
        fs.enumeration = a.classEnum();
        fs.converterJsf = a.converterJsf();
        fs.fieldItems = a.fieldItems();
        fs.fieldShow = a.fieldShow();
        fs.hide = a.hide();
        fs.row = a.row();
        fs.column = a.column();
        fs.span = a.span();
    }

    private FieldSearch put(Class<?> clazz, Map<String, FieldSearch> map, Class<? extends java.lang.annotation.Annotation> annotation,
                            String id, String field, String label, String tab) {
        // createId is given the map, so it can take into account the ids already placed in it.
        final String key = createId(clazz, id, field, map);
        // description holds the translated text, which Search.getDescriptionFilter prints; label
        // keeps the bundle key.
        final FieldSearch fs = FieldSearch.createInstance().annotation(annotation).id(key).description(BundleUtils.messageBundle(label));
        fs.field = field;
        fs.label = label;
        fs.tab = tab;
        map.put(key, fs);
        return fs;
    }
}
