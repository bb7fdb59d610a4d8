/**
 * Search and list column settings for communications. The field values must match
 * CommunicationEntity field names. The hidden filed column loads what the list's archive action
 * reads to disable itself on filed rows.
 */
@PelveRiaSearchField(classEntity = CommunicationEntity.class, field = "title", label = "label.titulo", type = FieldType.DESCRIPTION, row = 1, column = 1, span = 9)
@PelveRiaColumnDataTable.List({@PelveRiaColumnDataTable(classEntity = CommunicationEntity.class, field = "inclusion", title = "label.dataHora", type = FieldType.DATE_TIME),
        @PelveRiaColumnDataTable(classEntity = CommunicationEntity.class, field = "title", title = "label.titulo", type = FieldType.DESCRIPTION),
        @PelveRiaColumnDataTable(classEntity = CommunicationEntity.class, field = "filed", title = "label.arquivar", type = FieldType.BOOLEAN, visible = false)})
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.type.FieldType;
