/**
 * Search and list column settings of the audit revisions (the lookup of AuditFilterSelectController).
 * The field values must match RegistryAuditEntity field names.
 */
@PelveRiaSearchField(classEntity = RegistryAuditEntity.class, field = "user", label = "label.usuario", type = FieldType.NUMBER, row = 1, column = 1, span = 3)
@PelveRiaColumnDataTable.List({@PelveRiaColumnDataTable(classEntity = RegistryAuditEntity.class, field = "id", title = "label.revisao", type = FieldType.NUMBER),
        @PelveRiaColumnDataTable(classEntity = RegistryAuditEntity.class, field = "dateHour", title = "label.dataHora", type = FieldType.DATE_TIME),
        @PelveRiaColumnDataTable(classEntity = RegistryAuditEntity.class, field = "user", title = "label.usuario", type = FieldType.NUMBER)})
package br.com.pelveria.core.crud.audit;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.type.FieldType;
