/*
 * Backs a parameter page that drills down through category, sub-category and field set, caching
 * each list until the selection above it changes. init loads the sorted category list once.
 * subCategoryList and fieldSetList reload from the injected service only when their cache is empty
 * or the passed keys differ from the stored ones, and then store those keys. setCategory clears
 * both lower caches on a change, and save persists the current category, showing a success header
 * or an error message.
 */
package br.com.pelveria.crud.parameter;

import br.com.pelveria.core.crud.parameter.BaseParameterService;
import br.com.pelveria.core.crud.parameter.IParameter;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.JsfUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

public abstract class BaseParameterController<S extends BaseParameterService<?, ?>> implements Serializable {

    @Inject
    private transient S service;

    private String category = "";
    private String subCategory = "";
    private List<String> listCategorys = new ArrayList<>();
    private List<String> listSubCategorys = new ArrayList<>();
    private List<String> listFieldSets = new ArrayList<>();

    @PostConstruct
    private void init() {
        this.listCategorys = this.service.searchCategorys().stream().sorted().collect(Collectors.toList());
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        // The stored category starts as "", so the first real selection counts as a change and
        // clears the caches before the new value is kept.
        if (!this.category.equals(category)) {
            this.listSubCategorys.clear();
            this.listFieldSets.clear();
        }
        this.category = category;
    }

    public List<String> categoryList() {
        return this.listCategorys;
    }

    public List<String> subCategoryList(String category) {

        // An empty cache also forces a reload, so a category with no sub-categories queries the
        // service on every call.
        if (this.listSubCategorys.isEmpty() || !this.category.equals(category)) {
            // distinct keeps first-seen order, so sub-categories and field sets are not sorted,
            // unlike categories.
            this.listSubCategorys = this.service.searchSubCategorys(category).stream().distinct().collect(Collectors.toList());
            this.category = category;
        }
        return this.listSubCategorys;
    }

    public List<String> fieldSetList(String category, String subCategory) {

        if (this.listFieldSets.isEmpty() || !this.category.equals(category) || !this.subCategory.equals(subCategory)) {
            this.listFieldSets = this.service.searchFieldSets(category, subCategory).stream().distinct().collect(Collectors.toList());
            this.category = category;
            this.subCategory = subCategory;
        }
        return this.listFieldSets;
    }

    public List<IParameter> parameterList(String category, String subCategory, String fieldSet){
        return this.service.searchBy(category, subCategory, fieldSet);
    }

    public void save() {
        try {
            // Saves the stored category, which is the last one set or passed to a list method.
            this.service.saveByCategory(this.category);
            JavaScriptUtils.showMessageHeaderSuccess(BundleUtils.messageBundle("label.categoria") + " " + this.category, BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"));
        } catch (final Exception e) {
            JsfUtils.addMessageError(e);
        }
    }

}
