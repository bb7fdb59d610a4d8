package br.com.pelveria.crud.dynamic;

import br.com.pelveria.annotation.PelveRiaValidRequired;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Each row holds one value of a dynamic field for one record. It is audited and scoped to a
 * tenant, and the indexes support lookups by page, entity id, label and column.
 */
@Audited
@Table(name = "tb_dynamicdata", indexes = { @Index(columnList = "nm_page", name = "dx_dynamicdatanmpag"),
		@Index(columnList = "id_entity", name = "dx_dynamicdataident"),
		@Index(columnList = "nm_label", name = "dx_dynamicdatanmlab"),
		@Index(columnList = "nm_column", name = "dx_dynamicdatanmcol") })
@Entity(name = "valueDynamic")
@SequenceGenerator(name = "ValueDynamicIdSequence", sequenceName = "sq_iddynamicdata", allocationSize = 1)
public class ValueDynamicEntity extends CrudMultiTenantEntity {

	// Drawn from sq_iddynamicdata. With allocationSize 1, every insert fetches one value from the
	// sequence and no block of ids is held in memory.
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

	// Required and indexed (dx_dynamicdataident), so lookups by this id do not scan the table.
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

	// Text form of the value, at most 4000 characters. It is also what toString returns.
	@Column(name = "gn_value", nullable = false, length = 4000)
	@Size(max = 4000, message = "{message.maxSizeExceeded}")
	private String value;

	// Required only when validation runs with the IValueBinary group. The default group does not
	// check it.
	@Lob
	@Column(name = "gn_binary", nullable = true)
	@PelveRiaValidRequired(groups = { IValueBinary.class })
	private byte[] valueBinary;

	// Field definition this value belongs to. The join column id_dynamicfield cannot be null.
	@ManyToOne
	@JoinColumn(name = "id_dynamicfield", nullable = false)
	@Filter(name = "tenant")
	private FieldDynamicEntity fieldDynamic;

	/**
	 * Método para obter a propriedade: id
	 *
	 * @return id
	 */
	@Override
	public Long getId() {
		return this.id;
	}

	/**
	 * Método para configurar o valor da propriedade id
	 *
	 * @param id
	 */
	@Override
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Método para obter a propriedade: page
	 *
	 * @return page
	 */
	public String getPage() {
		return this.page;
	}

	/**
	 * Método para configurar o valor da propriedade page
	 *
	 * @param page
	 */
	public void setPage(String page) {
		this.page = page;
	}

	public Long getEntityId() {
		return this.entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	/**
	 * Método para obter a propriedade: label
	 *
	 * @return label
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Método para configurar o valor da propriedade label
	 *
	 * @param label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Método para obter a propriedade: columnName
	 *
	 * @return columnName
	 */
	public String getColumnName() {
		return this.columnName;
	}

	/**
	 * Método para configurar o valor da propriedade columnName
	 *
	 * @param columnName
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * Método para obter a propriedade: value
	 *
	 * @return value
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * Método para configurar o valor da propriedade value
	 *
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Método para obter a propriedade: valueBinary
	 *
	 * @return valueBinary
	 */
	public byte[] getValueBinary() {
		return this.valueBinary;
	}

	/**
	 * Método para configurar o valor da propriedade valueBinary
	 *
	 * @param valueBinary
	 */
	public void setValueBinary(byte[] valueBinary) {
		this.valueBinary = valueBinary;
	}

	/**
	 * @return the nameEntity
	 */
	public String getNameEntity() {
		return nameEntity;
	}

	/**
	 * @param nameEntity
	 *            the nameEntity to set
	 */
	public void setNameEntity(String nameEntity) {
		this.nameEntity = nameEntity;
	}

	/**
	 * @return the nameTable
	 */
	public String getNameTable() {
		return nameTable;
	}

	/**
	 * @param nameTable
	 *            the nameTable to set
	 */
	public void setNameTable(String nameTable) {
		this.nameTable = nameTable;
	}

	/**
	 * @return the fieldDynamic
	 */
	public FieldDynamicEntity getFieldDynamic() {
		return fieldDynamic;
	}

	/**
	 * @param fieldDynamic
	 *            the fieldDynamic to set
	 */
	public void setFieldDynamic(FieldDynamicEntity fieldDynamic) {
		this.fieldDynamic = fieldDynamic;
	}

	// Shows the text value only, not the id, and returns null when no value is set.
	@Override
	public String toString() {
		return this.value;
	}

}
