/*
 * Prefills a new dynamic-field record from the request and session, and picks the list page to
 * return to. init runs once after injection, and only in insert state. It copies the "pageName"
 * request parameter and two session attributes onto the entity, then zeroes its layout positions.
 * getPageList reads a one-shot redirect target from the session and otherwise falls back to the
 * field list page.
 */
package br.com.pelveria.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.dynamic.FieldDynamicRepository;
import br.com.pelveria.core.crud.dynamic.FieldDynamicService;
import br.com.pelveria.crud.controller.CrudDataController;
import br.com.pelveria.util.JsfUtils;

import jakarta.annotation.PostConstruct;

@PelveRiaViewScoped
public class FieldDynamicDataController extends CrudDataController<FieldDynamicEntity, FieldDynamicService, FieldDynamicRepository> {

    private String pageName;
    private String nameEntity;
    private String nameTable;

    @PostConstruct
    private void init() {
        // Only new records are prefilled, so editing an existing field keeps its stored values.
        if (this.isStateInsert()) {
            this.pageName = JsfUtils.getParameterRequest("pageName", "");
            if (!this.pageName.isBlank()) {
                this.getEntity().setPage(this.pageName);
            }
            this.nameEntity = (String) JsfUtils.getAttributeSession("pelveria.dynamic.classEntity");
            // The session attributes may be absent, so null and blank both leave the entity's
            // value as it was.
            if (this.nameEntity != null && !this.nameEntity.isBlank()) {
                this.getEntity().setNameEntity(this.nameEntity);
            }
            this.nameTable = (String) JsfUtils.getAttributeSession("pelveria.dynamic.nameTable");
            if (this.nameTable != null && !this.nameTable.isBlank()) {
                this.getEntity().setNameTable(this.nameTable);
            }
            // Sets every row, column and span value to 0, whatever the request or session held.
            this.getEntity().setRow(0);
            this.getEntity().setColumn(0);
            this.getEntity().setRowSearch(0);
            this.getEntity().setColumnSearch(0);
            this.getEntity().setSpanSearch(0);
            this.getEntity().setColumnDatatable(0);

        }

    }

    @Override
    public String getPageList() {
        Object pageRedirect = JsfUtils.getAttributeSession("pelveria.dynamic.redirect");

        // The attribute is removed before the null check, so the redirect is consumed on first
        // read and never reused by a later navigation.
        JsfUtils.removeAttributeSession("pelveria.dynamic.redirect");
        if (pageRedirect != null) {
            return pageRedirect.toString();
        }

        return "fieldDynamicList.jsf";
    }
}
