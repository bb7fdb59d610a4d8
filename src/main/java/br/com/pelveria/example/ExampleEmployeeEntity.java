/*
 * Maps one employee row of tb_example_employee: a sequence-generated id, a required name of at
 * most 100 characters and a required salary stored with two decimals. The class-level annotations
 * drive the generic screens. They give two search fields (name contains the text, salary at least
 * the value), three list columns (id, name, salary) and a lookup that shows the name for an id.
 * Extending CrudMultiTenantEntity and implementing ISecretData ties it to the framework's tenant
 * and secret-data handling, and getData gives the text that handling receives.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaConfidential;
import br.com.pelveria.core.annotation.PelveRiaLookup;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.core.model.ISecretData;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;

import java.math.BigDecimal;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;

import org.hibernate.envers.Audited;

/**
 * Example: the application's entity of the generic list and data screens (/paginas/example): per
 * tenant, audited (Envers revisions) and confidential (its reads and writes go to the
 * confidential-access log).
 */
@Entity(name = "exampleEmployee")
@Table(name = "tb_example_employee")
@SequenceGenerator(name = "ExampleEmployeeIdSequence", sequenceName = "sq_idexampleemployee", allocationSize = 1)
@Audited
@PelveRiaConfidential
@PelveRiaLookup(codeAttribute = "id", descriptionAttribute = "name")
@PelveRiaSearchField(field = "name", label = "label.nome", type = FieldType.NAME, condition = ConditionSearchType.CONTAINS, span = 4)
@PelveRiaSearchField(field = "salary", label = "label.salario", type = FieldType.MONEY, condition = ConditionSearchType.LARGER_EQUAL, span = 3)
@PelveRiaColumnDataTable(field = "id", title = "label.code", type = FieldType.NUMBER)
@PelveRiaColumnDataTable(field = "name", title = "label.nome", type = FieldType.NAME)
@PelveRiaColumnDataTable(field = "salary", title = "label.salario", type = FieldType.MONEY)
public class ExampleEmployeeEntity extends CrudMultiTenantEntity implements ISecretData {

    /**
     * allocationSize = 1 on the generator means each insert takes its own next value from
     * sq_idexampleemployee instead of drawing from a pooled block of ids.
     */
    @Id
    @GeneratedValue(generator = "ExampleEmployeeIdSequence", strategy = GenerationType.SEQUENCE)
    @Column(name = "id_employee")
    private Long id;

    /**
     * Size(max = 100) matches the column length of 100, so a longer name fails bean validation
     * with message.maxSizeExceeded before it reaches the database.
     */
    @PelveRiaValidRequired("label.nome")
    @Size(max = 100, message = "{message.maxSizeExceeded}")
    @Column(name = "nm_employee", length = 100)
    private String name;

    /**
     * Precision 12 with scale 2 leaves ten digits before the decimal point, and the data
     * controller's raise rounds to scale 2 to fit the column.
     */
    @PelveRiaValidRequired("label.salario")
    @Column(name = "vl_salary", precision = 12, scale = 2)
    private BigDecimal salary;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getSalary() {
        return salary;
    }

    public void setSalary(BigDecimal salary) {
        this.salary = salary;
    }

    /**
     * Plain string concatenation joins the two fields. For example, name Ana and salary 1500.00
     * give "Ana: 1500.00", and a null field shows as "null".
     */
    @Override
    public String getData() {
        return name + ": " + salary;
    }
}
