/*
 * Defines an audited, multi-tenant JPA entity that stores one value of a dynamic field for one
 * record. It repeats the page, entity name, table name, label and column name of its
 * FieldDynamicEntity next to entityId, the record's id. The value is kept either as text up to
 * 4000 characters or as a binary LOB. Each row must point to its field definition through the
 * fieldDynamic many-to-one link. A class-level annotation declares four data-table columns for
 * listings: page, label, entityId and value.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Index;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;

import org.hibernate.envers.Audited;

/**
 * Rows go to tb_dynamicdata, with ids from sq_iddynamicdata drawn one at a time. Indexes on page,
 * entity id, label and column name support lookups of a record's values.
 */
@Audited
@Table(name = "tb_dynamicdata", indexes = {
    @Index(name = "dx_dynamicdatanmpag", columnList = "nm_page"),
    @Index(name = "dx_dynamicdataident", columnList = "id_entity"),
    @Index(name = "dx_dynamicdatanmlab", columnList = "nm_label"),
    @Index(name = "dx_dynamicdatanmcol", columnList = "nm_column")
})
@Entity(name = "valueDynamic")
@PelveRiaColumnDataTable.List({@PelveRiaColumnDataTable(field = "page", title = "label.page", type = FieldType.DESCRIPTION),
        @PelveRiaColumnDataTable(field = "label", title = "label.label", type = FieldType.SHORT_DESCRIPTION),
        @PelveRiaColumnDataTable(field = "entityId", title = "label.entityId", type = FieldType.NUMBER),
        @PelveRiaColumnDataTable(field = "value", title = "label.value", type = FieldType.DESCRIPTION)})
@SequenceGenerator(name = "ValueDynamicIdSequence", sequenceName = "sq_iddynamicdata", allocationSize = 1)
public class ValueDynamicEntity extends CrudMultiTenantEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "ValueDynamicIdSequence")
    @Column(name = "id_dynamicdata")
    private Long id;

    @Column(name = "nm_page", nullable = false, length = 500)
    @PelveRiaValidRequired(value = "label.page")
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    private String page;

    @Column(name = "nm_entity", nullable = false, length = 100)
    @PelveRiaValidRequired(value = "label.nameEntity")
    @Size(max = 100, message = "{message.maxSizeExceeded}")
    private String nameEntity;
    
    @Column(name = "nm_table", nullable = false, length = 100)
    @PelveRiaValidRequired(value = "label.nameTable")
    @Size(max = 100, message = "{message.maxSizeExceeded}")
    private String nameTable;

    // The id of the record this value belongs to. nameEntity and nameTable say which kind of
    // record that is.
    @Column(name = "id_entity", nullable = false, precision = 8)
    @PelveRiaValidRequired(value = "label.entityId")
    private Long entityId;

    @Column(name = "nm_label", nullable = false, length = 50)
    @PelveRiaValidRequired(value = "label.label")
    @Size(max = 50, message = "{message.maxSizeExceeded}")
    private String label;

    @Column(name = "nm_column", nullable = false, length = 50)
    @PelveRiaValidRequired(value = "label.column")
    @Size(max = 50, message = "{message.maxSizeExceeded}")
    private String columnName;

    // Optional text, capped at 4000 characters by both the column and @Size.
    @Column(name = "gn_value", length = 4000)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String value;
    
    // Required only when validation runs with the IValueBinary group, so default validation
    // accepts a null binary.
    @Lob
    @Column(name = "gn_binary")
    @PelveRiaValidRequired(groups = IValueBinary.class)
    private byte[] valueBinary;    

    // The join column is non-nullable, and the mapping declares no cascade, so the
    // FieldDynamicEntity must already be persisted before this row is saved.
    @ManyToOne
    @JoinColumn(name = "id_dynamicfield", nullable = false)
    private FieldDynamicEntity fieldDynamic;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public byte[] getValueBinary() {
		return valueBinary;
	}

	public void setValueBinary(byte[] valueBinary) {
		this.valueBinary = valueBinary;
	}

	public String getNameEntity() {
        return nameEntity;
    }

    public void setNameEntity(String nameEntity) {
        this.nameEntity = nameEntity;
    }
    
    public String getNameTable() {
		return nameTable;
	}

	public void setNameTable(String nameTable) {
		this.nameTable = nameTable;
	}

	public FieldDynamicEntity getFieldDynamic() {
        return fieldDynamic;
    }

    public void setFieldDynamic(FieldDynamicEntity fieldDynamic) {
        this.fieldDynamic = fieldDynamic;
    }
    
    @Override
    public String toString() {
        // Shows the text value as it is stored, which is null whenever value is unset.
        return value;
    }
    
}
