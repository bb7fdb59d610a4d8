/**
 * Registers, for FieldDynamicEntity, search tab order 1 and a data table. All search inputs sit in
 * row 1: page in column 1 (span 4), label in 2, the field combobox in 3, row and column numbers in
 * 4 and 5, and the required checkbox in 6. The combobox names "fields" as its item source and
 * "attribute" as the shown property. The table lists eleven columns with fixed widths from 80 to
 * 200; "field.description" is a nested path through the field association. Titles and labels are
 * message keys, so "label.column" and "label.row" repeat across different columns.
 */
@PelveRiaSearchTab(order = 1, classEntity = FieldDynamicEntity.class, searchFields = {@PelveRiaSearchField(field = "page", label = "label.page", type = FieldType.DESCRIPTION, row = 1, column = 1, span = 4),
        @PelveRiaSearchField(field = "label", label = "label.label", type = FieldType.SHORT_DESCRIPTION, row = 1, column = 2, span = 3),
        @PelveRiaSearchField(field = "row", label = "label.row", type = FieldType.NUMBER, row = 1, column = 4, span = 2),
        @PelveRiaSearchField(field = "column", label = "label.column", type = FieldType.NUMBER, row = 1, column = 5, span = 2)}, searchFieldComboboxes = @PelveRiaSearchFieldCombobox(field = "field", label = "label.field", fieldItems = "fields", fieldShow = "attribute", row = 1, column = 3, span = 3), searchFieldCheckboxes = @PelveRiaSearchFieldCheckbox(field = "valueRequired", label = "label.required", row = 1, column = 6, span = 2))
@PelveRiaColumnsDataTable(classEntity = FieldDynamicEntity.class, columns = {@PelveRiaColumnDataTable(field = "page", title = "label.page", width = 200, type = FieldType.DESCRIPTION),
        @PelveRiaColumnDataTable(field = "label", title = "label.label", width = 200, type = FieldType.SHORT_DESCRIPTION),
        @PelveRiaColumnDataTable(field = "field.description", title = "label.field", width = 150, type = FieldType.TYPE),
        @PelveRiaColumnDataTable(field = "required", title = "label.required", width = 100, type = FieldType.BOOLEAN),
        @PelveRiaColumnDataTable(field = "row", title = "label.row", width = 80, type = FieldType.NUMBER),
        @PelveRiaColumnDataTable(field = "column", title = "label.column", width = 80, type = FieldType.NUMBER),
        @PelveRiaColumnDataTable(field = "datatable", title = "label.datatable", width = 80, type = FieldType.BOOLEAN),
        @PelveRiaColumnDataTable(field = "columnDatatable", title = "label.column", width = 80, type = FieldType.NUMBER),
        @PelveRiaColumnDataTable(field = "search", title = "label.search", width = 80, type = FieldType.BOOLEAN),
        @PelveRiaColumnDataTable(field = "rowSearch", title = "label.row", width = 80, type = FieldType.NUMBER),
        @PelveRiaColumnDataTable(field = "columnSearch", title = "label.column", width = 80, type = FieldType.NUMBER)})
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaColumnsDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCombobox;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.type.FieldType;
