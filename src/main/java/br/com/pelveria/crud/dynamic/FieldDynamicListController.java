/*
 * Sets up the dynamic field list from request parameters and links it to the data page. init reads
 * "pageName" and "insert"; insert=S starts an insert at once. A non-blank page name locks the page
 * search field to that value and hides its column. getPageData carries the same page name on to
 * the data page.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.dynamic.FieldDynamicRepository;
import br.com.pelveria.core.crud.dynamic.FieldDynamicService;
import br.com.pelveria.crud.controller.CrudListController;
import br.com.pelveria.util.JsfUtils;

import jakarta.annotation.PostConstruct;

@PelveRiaViewScoped
public class FieldDynamicListController extends CrudListController<FieldDynamicEntity, FieldDynamicService, FieldDynamicRepository> {

    private String pageName;

    @PostConstruct
    private void init() {
        this.pageName = JsfUtils.getParameterRequest("pageName", "");
        // Only the exact value "S" turns insert on, and a missing parameter defaults to "N".
        boolean insert = JsfUtils.getParameterRequest("insert", "N").equals("S");
        if (insert) {
            this.callInsert();
        }
        if (!this.pageName.isBlank()) {
            // ifPresent skips quietly when this list has no "page" search field or column.
            this.getFieldSearch("page").ifPresent(fs -> fs.hide().disabled().value(this.pageName));
            this.getColumnDataTable("page").ifPresent(c -> c.hide());
        }

    }

    @Override
    public String getPageData() {
        // A blank pageName yields "fieldDynamicData.jsf?pageName=" with an empty value, which the
        // data controller's isBlank check ignores.
        return "fieldDynamicData.jsf?pageName=" + this.pageName;
    }
}
