/*
 * A multi-tenant salary entity marked @PelveRiaConfidential. Through ISecretData it supplies the
 * text that the confidential-access log records for each of its rows.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.annotation.PelveRiaConfidential;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.core.model.ISecretData;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Test entity whose reads and writes go to the confidential-access log.
 */
@Entity(name = "salary")
@Table(name = "tb_salary")
@PelveRiaConfidential
public class SalaryEntity extends CrudMultiTenantEntity implements ISecretData {

    @Id
    @GeneratedValue
    @Column(name = "id_salary")
    private Long id;
    @Column(name = "nm_employee")
    private String employee;
    @Column(name = "vl_salary")
    private Integer amount;

    public SalaryEntity() {
    }

    public SalaryEntity(String employee, Integer amount) {
        this.employee = employee;
        this.amount = amount;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     * Joins the employee and the amount with ": ", so ("Bruno", 9000) gives "Bruno: 9000", the
     * text seen in SecretLogTest.
     */
    @Override
    public String getData() {
        return employee + ": " + amount;
    }
}
