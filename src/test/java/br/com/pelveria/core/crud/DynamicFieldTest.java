/*
 * Runs the dynamic-field beans in a Weld container under tenant 51 and user 8. define creates and
 * inserts field definitions for the Machine record type. The first test stores a text value and a
 * binary value for record 42 and reads them back by column name, then checks the list columns that
 * ColumnsList adds for Machine. The second test searches the definitions with FieldDynamicSearch,
 * first by page and then by page plus the required flag. The pages in the two tests differ, so
 * each search counts only its own test's fields.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.dynamic.FieldDynamicJpaRepository;
import br.com.pelveria.core.crud.dynamic.FieldDynamicObserver;
import br.com.pelveria.core.crud.dynamic.FieldDynamicRepository;
import br.com.pelveria.core.crud.dynamic.FieldDynamicSearch;
import br.com.pelveria.core.crud.dynamic.FieldDynamicService;
import br.com.pelveria.core.crud.dynamic.IDynamicColumn;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.core.crud.dynamic.ValueDynamicJpaRepository;
import br.com.pelveria.core.crud.dynamic.ValueDynamicObserver;
import br.com.pelveria.core.crud.dynamic.ValueDynamicRepository;
import br.com.pelveria.core.crud.dynamic.ValueDynamicService;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.type.FieldType;

import jakarta.inject.Inject;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Dynamic fields of tenant 51: fields defined for a page, their values stored and read back
 * for a record, the field list searched by page and flag, the list columns they add.
 */
@EnableWeld
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class DynamicFieldTest {

    /**
     * Field definitions and their values each bring a service, a JPA repository and an observer.
     */
    @WeldSetup
    WeldInitiator weld = TestCrud.weld(FieldDynamicService.class, FieldDynamicJpaRepository.class, FieldDynamicObserver.class,
            ValueDynamicService.class, ValueDynamicJpaRepository.class, ValueDynamicObserver.class);

    @Inject
    FieldDynamicService fields;
    @Inject
    FieldDynamicRepository fieldRepository;
    @Inject
    ValueDynamicService values;
    @Inject
    ValueDynamicRepository valueRepository;

    @BeforeAll
    void context() {
        GlobalInformation.getInstance().startContext(51L, 8L);
    }

    @AfterAll
    void end() {
        GlobalInformation.getInstance().endContext();
    }

    /**
     * Fills every property of a definition; only page, label, type and required vary between
     * calls. Each field belongs to Machine and table tb_machine, shows in the datatable at column
     * 1 and stays off the search form. It is inserted before being returned, so the caller gets an
     * id and a column name.
     */
    private FieldDynamicEntity define(String page, String label, FieldType type, boolean required) {
        FieldDynamicEntity field = fields.createEntity();
        field.setPage(page);
        field.setNameEntity(Machine.class.getSimpleName());
        field.setNameTable("tb_machine");
        field.setLabel(label);
        field.setField(type);
        field.setValueRequired(required);
        field.setRow(1);
        field.setColumn(1);
        field.setDatatable(true);
        field.setColumnDatatable(1);
        field.setSearch(false);
        field.setRowSearch(0);
        field.setColumnSearch(0);
        field.setSpanSearch(0);
        fields.insert(field);
        return field;
    }

    @Test
    void fieldsOfAPageAndTheValuesOfARecord() {
        FieldDynamicEntity color = define("machineData", "Cor favorita", FieldType.DESCRIPTION, true);
        FieldDynamicEntity manual = define("machineData", "Manual", FieldType.BINARY, false);
        // The column name is the label with the space removed: "Cor favorita" becomes
        // "Corfavorita".
        assertEquals("Corfavorita", color.getColumnName());

        // The value is created from its field definition, which links the two; entityId 42 is the
        // record the value belongs to.
        ValueDynamicEntity blue = values.createEntityFromFieldDynamic(color);
        blue.setEntityId(42L);
        blue.setValue("azul");
        ValueDynamicEntity pdf = values.createEntityFromFieldDynamic(manual);
        pdf.setEntityId(42L);
        pdf.setValueBinary(new byte[]{1, 2});
        // insert on a list returns the rejected entities, so an empty result means both values
        // were written.
        assertEquals(List.of(), List.copyOf(values.insert(List.of(blue, pdf))));

        // toMap keyed by column name would throw on a repeated key; record 42 has one value per
        // column.
        Map<String, ValueDynamicEntity> stored = valueRepository.searchAllBy("entityId", 42L).stream()
                .collect(Collectors.toMap(ValueDynamicEntity::getColumnName, v -> v));
        assertEquals("azul", stored.get("Corfavorita").getValue());
        assertEquals("Cor favorita", stored.get("Corfavorita").getFieldDynamic().getLabel());
        // The binary value is kept in its own property, valueBinary, apart from the text value.
        assertArrayEquals(new byte[]{1, 2}, stored.get("Manual").getValueBinary());

        // Each dynamic field of Machine yields a list column named "dynamicColumn." plus its
        // column name; the names are sorted because their order is not asserted.
        assertEquals(List.of("dynamicColumn.Corfavorita", "dynamicColumn.Manual"),
                ColumnsList.create(Machine.class).stream().map(IColumnList::getField).sorted().toList());
    }

    @Test
    void theFieldListIsSearchedByPageAndRequiredFlag() {
        define("partData", "Peso", FieldType.NUMBER, true);
        define("partData", "Lote", FieldType.DESCRIPTION, false);
        define("toolData", "Marca", FieldType.DESCRIPTION, true);
        FieldDynamicSearch search = new FieldDynamicSearch();
        // createFields builds the search fields from the entity, which is why valueRequired exists
        // as a search field.
        search.createFields(FieldDynamicEntity.class);
        search.setValue("page", "partData");
        // The page filter alone matches Peso and Lote; toolData's Marca is excluded.
        assertEquals(2, fieldRepository.searchAllBy(search).size());
        assertTrue(search.getFieldSearch("valueRequired").isPresent());
        // Adding the required flag leaves only Peso, the required field of the partData page.
        search.setValue("valueRequired", true);
        assertEquals(List.of("Peso"), fieldRepository.searchAllBy(search).stream().map(f -> ((FieldDynamicEntity) f).getLabel()).toList());
    }

    /**
     * A record type that takes dynamic fields.
     */
    static class Machine implements IDynamicColumn {
    }
}
