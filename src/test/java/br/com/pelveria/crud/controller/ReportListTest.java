package br.com.pelveria.crud.controller;

import br.com.pelveria.core.model.ColumnList;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.type.FieldType;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The list exports' rows (ReportList.listRecord, the cell text of every export and of the list's
 * cells): Double and Float values are formatted, not refused.
 */
class ReportListTest {

    public static class Row {
        private final Double rate = 2.5;
        private final Float weight = 1234.125f;

        public Double getRate() {
            return rate;
        }

        public Float getWeight() {
            return weight;
        }
    }

    @Test
    void doubleAndFloatColumnsAreFormatted() {
        List<IColumnList> columns = List.of(new ColumnList("Taxa", "rate", FieldType.DESCRIPTION),
                new ColumnList("Peso", "weight", FieldType.QUANTITY));
        assertEquals(List.of(Map.of("Taxa", "2,50", "Peso", "1.234,13")), ReportList.listRecord(List.of(new Row()), columns));
    }
}
