/**
 * Search and list column settings of the confidential-access log (secretList and the lookup of
 * SecretFilterSelectController). The field values must match SecretEntity field names.
 */
@PelveRiaSearchField(classEntity = SecretEntity.class, field = "login", label = "label.usuario", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 1, column = 1, span = 4)
@PelveRiaSearchField(classEntity = SecretEntity.class, field = "entityName", label = "label.nameEntity", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 1, column = 2, span = 4)
@PelveRiaSearchField(classEntity = SecretEntity.class, field = "entityId", label = "label.entityId", type = FieldType.NUMBER, row = 1, column = 3, span = 2)
@PelveRiaColumnDataTable.List({@PelveRiaColumnDataTable(classEntity = SecretEntity.class, field = "dateHour", title = "label.dataHora", type = FieldType.DATE_TIME),
        @PelveRiaColumnDataTable(classEntity = SecretEntity.class, field = "login", title = "label.usuario", type = FieldType.DESCRIPTION),
        @PelveRiaColumnDataTable(classEntity = SecretEntity.class, field = "action", title = "label.acao", type = FieldType.ENUMERATED),
        @PelveRiaColumnDataTable(classEntity = SecretEntity.class, field = "entityName", title = "label.nameEntity", type = FieldType.DESCRIPTION),
        @PelveRiaColumnDataTable(classEntity = SecretEntity.class, field = "entityId", title = "label.entityId", type = FieldType.NUMBER)})
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
