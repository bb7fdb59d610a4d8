/*
 * Defines an audited, multi-tenant JPA entity that describes one configurable form field: the
 * page, entity and table it belongs to, its label, the column name derived from that label, its
 * FieldType, whether a value is required, and its row and column positions for the form, the data
 * table and the search panel. The transient value holds the field's current value as text. The
 * typed getters and setters convert that text to and from BigDecimal, YearMonth, LocalDate,
 * LocalDateTime, LocalTime and comma-joined collections, using fixed patterns. The IFieldType
 * checks compare getType() with single FieldType constants, or fall back to the interface
 * defaults. Setting the label through setLabel or configLabelFromType rewrites columnName, so an
 * explicit setColumnName only holds until the label changes again.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.core.jpa.converter.br.BooleanSNJpaConverter;
import br.com.pelveria.core.model.IFieldType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.NumberUtils;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Index;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

import org.hibernate.envers.Audited;

/**
 * Each instance is one row of tb_dynamicfield. Ids come from sq_iddynamicfield with allocation
 * size 1, so every insert draws the next sequence value. Indexes cover page, label and field type.
 */
@Audited
@Table(name = "tb_dynamicfield", indexes = {
    @Index(name = "dx_dynamicfieldnmpag", columnList = "nm_page"),
    @Index(name = "dx_dynamicfieldnmlab", columnList = "nm_label"),
    @Index(name = "dx_dynamicfieldtpfie", columnList = "tp_field")
})
@Entity(name = "fieldDynamic")
@SequenceGenerator(name = "FieldDynamicIdSequence", sequenceName = "sq_iddynamicfield", allocationSize = 1)
public class FieldDynamicEntity extends CrudMultiTenantEntity implements IFieldType {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "FieldDynamicIdSequence")
    @Column(name = "id_dynamicfield")
    private Long id;

    // Required, and capped at 500 characters by both the column length and @Size, so validation
    // rejects a longer value before the database does.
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

    @Column(name = "nm_label", nullable = false, length = 50)
    @PelveRiaValidRequired(value = "label.label")
    @Size(max = 50, message = "{message.maxSizeExceeded}")
    private String label;

    // Usually not set directly: setLabel and configLabelFromType overwrite it with a version of
    // the label stripped of special characters.
    @Column(name = "nm_column", nullable = false, length = 50)
    @PelveRiaValidRequired(value = "label.column")
    @Size(max = 50, message = "{message.maxSizeExceeded}")
    private String columnName;

    // Stored as the enum constant's name, so renaming a FieldType constant leaves existing rows
    // unreadable, while reordering the constants is harmless.
    @Column(name = "tp_field", nullable = false, length = 50)
    @PelveRiaValidRequired(value = "label.field")
    @Enumerated(EnumType.STRING)
    private FieldType field;

    // Stored in a one-character column through BooleanSNJpaConverter. isRequired treats null as
    // false.
    @Column(name = "sn_valuerequired", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    @PelveRiaValidRequired(value = "label.required")
    private Boolean valueRequired;

    @Column(name = "sq_row", nullable = false)
    @PelveRiaValidRequired(value = "label.row")
    private Integer row;

    // An integer position, not to be confused with columnName, which is the derived name string.
    @Column(name = "sq_column", nullable = false)
    @PelveRiaValidRequired(value = "label.column")
    private Integer column;
    
    // Both the flag and columnDatatable are non-nullable, so a position must be supplied even when
    // the field is not shown in the data table.
    @Column(name = "sn_datatable", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    @PelveRiaValidRequired(value = "label.dataTable")
    private Boolean datatable;

    @Column(name = "sq_columndatatable", nullable = false)
    @PelveRiaValidRequired(value = "label.columnDatatable")
    private Integer columnDatatable;
    
    // As with datatable, rowSearch, columnSearch and spanSearch must all be non-null even when
    // search is false.
    @Column(name = "sn_search", nullable = false, length = 1)
    @Convert(converter = BooleanSNJpaConverter.class)
    @PelveRiaValidRequired(value = "label.search")
    private Boolean search;

    @Column(name = "sq_rowsearch", nullable = false)
    @PelveRiaValidRequired(value = "label.rowSearch")
    private Integer rowSearch;

    @Column(name = "sq_columnsearch", nullable = false)
    @PelveRiaValidRequired(value = "label.columnSearch")
    private Integer columnSearch;

    @Column(name = "qt_spansearch", nullable = false)
    @PelveRiaValidRequired(value = "label.spanSearch")
    private Integer spanSearch;

    // Never persisted. It carries the field's current value as text for the typed accessors below,
    // and it is null until one of the setters runs.
    @Transient
    private transient String value;
    
    // Transient as well: binary content travels with the definition in memory but is not stored in
    // tb_dynamicfield.
    @Transient
    private transient byte[] valueBinary;

    public FieldDynamicEntity() {
        //empty
    }

    // Assigns fields directly and does not call setLabel, so columnName stays null here.
    // nameEntity, nameTable and the position fields also start null and must be set before the
    // required-field validation can pass.
    public FieldDynamicEntity(final Long id, final String page, final String label, final FieldType field, final Boolean valueRequired) {
        this.id = id;
        this.page = page;
        this.label = label;
        this.field = field;
        this.valueRequired = valueRequired;
    }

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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        // Keeps columnName in step with every label change. A null label leaves the previous
        // columnName in place.
        ajustsColumnName();
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public FieldType getField() {
        return field;
    }

    public void setField(FieldType field) {
        this.field = field;
    }

    public Boolean getValueRequired() {
        return valueRequired;
    }

    public void setValueRequired(Boolean required) {
        this.valueRequired = required;
    }

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getDatatable() {
        return datatable;
    }

    public void setDatatable(Boolean datatable) {
        this.datatable = datatable;
    }

    public Integer getColumnDatatable() {
        return columnDatatable;
    }

    public void setColumnDatatable(Integer columnDatatable) {
        this.columnDatatable = columnDatatable;
    }

    public Boolean getSearch() {
        return search;
    }

    public void setSearch(Boolean search) {
        this.search = search;
    }

    public Integer getRowSearch() {
        return rowSearch;
    }

    public void setRowSearch(Integer rowSearch) {
        this.rowSearch = rowSearch;
    }

    public Integer getColumnSearch() {
        return columnSearch;
    }

    public void setColumnSearch(Integer columnSearch) {
        this.columnSearch = columnSearch;
    }

    public Integer getSpanSearch() {
        return spanSearch;
    }

    public void setSpanSearch(Integer spanSearch) {
        this.spanSearch = spanSearch;
    }

    // Builds a new list on each call from FieldType.getCollection(), dropping the address, entity,
    // enum and generic kinds, and sorts the rest by getAttribute.
    public Collection<FieldType> getFields() {
        return FieldType.getCollection().stream()
                .filter(f -> !f.isAddress())
                .filter(f -> !f.isEntity())
                .filter(f -> !f.isEnum())
                .filter(f -> !f.isGeneric())
                .sorted(Comparator.comparing(FieldType::getAttribute))
                .collect(Collectors.toList());
    }

    public String getFieldDescription() {
        // Returns an empty string rather than null when no type is chosen yet.
        return field == null ? "" : field.getDescription();
    }
    
    @Override
    public boolean isCollection() {
        // Fixed: a dynamic field never reports itself as a collection or an array.
        return false;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isRequired() {
        return valueRequired != null && valueRequired;
    }

    @Override
    public FieldType getType() {
        return field;
    }

    @Override
    public String getMask() {
        // Explicitly keeps IFieldType's default behaviour. The same holds for the other overrides
        // that call IFieldType.super.
        return IFieldType.super.getMask();
    }

    @Override
    public boolean isCep() {
        // Calling equals on the constant makes every type check return false instead of throwing
        // when field is null.
        return FieldType.CEP.equals(getType());
    }

    @Override
    public boolean isChips() {
        return FieldType.CHIPS.equals(getType());
    }

    @Override
    public boolean isCnpj() {
        return FieldType.CNPJ.equals(getType());
    }

    @Override
    public boolean isCnpjBase() {
        return FieldType.CNPJ_BASE.equals(getType());
    }

    @Override
    public boolean isCpfCnpj() {
        return FieldType.CPFCNPJ.equals(getType());
    }

    @Override
    public boolean isCode() {
        return FieldType.CODE.equals(getType());
    }

    @Override
    public boolean isMonthYear() {
        return FieldType.MONTH_YEAR.equals(getType());
    }

    @Override
    public boolean isCpf() {
        return FieldType.CPF.equals(getType());
    }

    @Override
    public boolean isDate() {
        return FieldType.DATE.equals(getType());
    }

    @Override
    public boolean isDateTime() {
        return FieldType.DATE_TIME.equals(getType());
    }

    @Override
    public boolean isLocalDate() {
        // Always false. Date types are reported through isDate and isDateTime instead.
        return false;
    }

    @Override
    public boolean isLocalDateTime() {
        return false;
    }

    @Override
    public boolean isDescriptionNameGeneric() {
        return IFieldType.super.isDescriptionNameGeneric();
    }

    @Override
    public boolean isDescriptionNameGenericSmall() {
        return IFieldType.super.isDescriptionNameGenericSmall();
    }

    @Override
    public boolean isPassword() {
        return FieldType.PASSWORD.equals(getType());
    }

    @Override
    public boolean isEmail() {
        return FieldType.EMAIL.equals(getType());
    }

    @Override
    public boolean isHour() {
        return FieldType.HOUR.equals(getType());
    }

    @Override
    public boolean isIm() {
        return FieldType.IM.equals(getType());
    }

    @Override
    public boolean isMemoRich() {
        return FieldType.MEMO_RICH.equals(getType());
    }

    @Override
    public boolean isMemoSimple() {
        return FieldType.MEMO_SIMPLE.equals(getType());
    }

    @Override
    public boolean isM2() {
        return FieldType.M2.equals(getType());
    }

    @Override
    public boolean isNumber() {
        return IFieldType.super.isNumber();
    }

    @Override
    public boolean isMoney() {
        return FieldType.MONEY.equals(getType());
    }

    @Override
    public boolean isPercentage() {
        return FieldType.PERCENTAGE.equals(getType());
    }

    @Override
    public boolean isRate() {
        return FieldType.RATE.equals(getType());
    }

    @Override
    public boolean isDecimals() {
        return IFieldType.super.isDecimals();
    }

    @Override
    public boolean isRg() {
        return FieldType.RG.equals(getType());
    }

    @Override
    public boolean isTelephone() {
        return IFieldType.super.isTelephone();
    }

    @Override
    public boolean isBoolean() {
        return FieldType.BOOLEAN.equals(getType());
    }

    @Override
    public boolean isEntity() {
        return FieldType.ENTITY.equals(getType());
    }

    @Override
    public boolean isBinary() {
        return FieldType.BINARY.equals(getType());
    }

    @Override
    public boolean isEnumerated() {
        return FieldType.ENUMERATED.equals(getType());
    }

    @Override
    public boolean isString() {
        return IFieldType.super.isString();
    }

    @Override
    public boolean isCurrency() {
        return IFieldType.super.isCurrency();
    }

    @Override
    public boolean isTime() {
        return IFieldType.super.isTime();
    }

    // Fills the label from the type's description only when the label is null or blank, and only
    // then recomputes columnName. A non-blank label is kept, and with no type the method does
    // nothing.
    public void configLabelFromType() {
        if (field == null) {
            return;
        }
        if (label == null
                || label.isBlank()) {
            label = field.getDescription();
            ajustsColumnName();
        }
    }

    public BigDecimal getValueBigDecimal() {
        if (value == null) {
            return null;
        }
        // Expects dots as grouping marks and a comma as the decimal mark: "1.234,56" becomes
        // "1234,56", then "1234.56", then 1234.56. Because every dot is removed, a plain "1234.5"
        // would read as 12345. Text that is not a number throws NumberFormatException.
        return new BigDecimal(value.replace(".", "").replace(",", "."));
    }

    public void setValueBigDecimal(final BigDecimal valueBigDecimal) {
        // The text is whatever NumberUtils.formatMoney produces. getValueBigDecimal can read it
        // back only if that uses '.' for grouping and ',' for decimals.
        this.value = NumberUtils.formatMoney(valueBigDecimal);
    }

    public YearMonth getValueYearMonth() {
        if (value == null) {
            return null;
        }
        // Reads the "MM/yyyy" shape written by setValueYearMonth. Any other shape throws
        // DateTimeParseException.
        return YearMonth.parse(value, DateTimeFormatter.ofPattern("MM/yyyy"));
    }

    public void setValueYearMonth(final YearMonth valueYearMonth) {
        // Unlike setValueCollection, this setter and the other date and time setters dereference
        // their argument, so passing null throws NullPointerException instead of clearing the
        // value.
        this.value = valueYearMonth.format(DateTimeFormatter.ofPattern("MM/yyyy"));
    }

    public LocalDate getValueLocalDate() {
        if (value == null) {
            return null;
        }
        return LocalDate.parse(value, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    public void setValueLocalDate(final LocalDate valueLocalDate) {
        this.value = valueLocalDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    public LocalDateTime getValueLocalDateTime() {
        if (value == null) {
            return null;
        }
        // Reads the "dd/MM/yyyy HH:mm" shape. setValueLocalDateTime writes only hours and minutes,
        // so any seconds are lost on a round trip.
        return LocalDateTime.parse(value, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
    }

    public void setValueLocalDateTime(final LocalDateTime valueLocalDateTime) {
        this.value = valueLocalDateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
    }

    public LocalTime getValueLocalTime() {
        if (value == null) {
            return null;
        }
        // "HH:mm" is 24-hour time. As with LocalDateTime, seconds do not survive the setter.
        return LocalTime.parse(value, DateTimeFormatter.ofPattern("HH:mm"));
    }

    public void setValueLocalTime(final LocalTime valueLocalTime) {
        this.value = valueLocalTime.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    public byte[] getValueBinary() {
		return valueBinary;
	}

	public void setValueBinary(byte[] valueBinary) {
		this.valueBinary = valueBinary;
	}

	public Collection<String> getValueCollection() {
        if (this.value == null) {
            return null;
        }
        // Splits on every comma, so an element that contains a comma comes back as two elements.
        // String.split also drops trailing empty entries.
        return Arrays.stream(this.value.split(",")).collect(Collectors.toList());
    }

    public void setValueCollection(final Collection<String> valueCollection) {
        if (valueCollection == null) {
            // A null collection clears the value, which makes getValueCollection return null
            // again.
            this.value = null;
            return;
        }
        this.value = valueCollection.stream().collect(Collectors.joining(","));
    }

    private void ajustsColumnName() {
        if (label == null) {
            return;
        }
        // The replace steps remove backslashes, slashes, dots, spaces and question marks after
        // removeCharEspecial runs, so they turn "Order No./Year?" into "OrderNoYear".
        String newColunaName = CharacterUtils.removeCharEspecial(label)
            .replace("\\", "")
            .replace("/", "")
            .replace(".", "")
            .replace(" ", "")
            .replace("?", "");
        this.columnName = newColunaName;
    }

}
