/*
 * Customer entity used by the CRUD tests: it maps to tb_customer, is audited by Envers, is deleted
 * logically and extends the multi-tenant pessimistic base. The id is generated, the code is filled
 * in by the auto-increment rule, the name is required and the CPF is validated. There is no setter
 * for code or CPF: the CPF comes in through the constructor and is stored unmasked, and the code
 * is assigned on insert.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.annotation.PelveRiaAutoIncrement;
import br.com.pelveria.core.annotation.PelveRiaExclusionLogic;
import br.com.pelveria.core.annotation.PelveRiaValidCpf;
import br.com.pelveria.core.annotation.PelveRiaValidRequired;
import br.com.pelveria.core.crud.entity.CrudMultiTenantPessimisticEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import org.hibernate.envers.Audited;

/**
 * Test entity carrying the rules no built-in entity has: logical exclusion, auto increment, a
 * masked CPF, a version column and auditing.
 */
@Entity(name = "customer")
@Table(name = "tb_customer")
@Audited
@PelveRiaExclusionLogic
public class CustomerEntity extends CrudMultiTenantPessimisticEntity {

    @Id
    @GeneratedValue
    @Column(name = "id_customer")
    private Long id;
    @PelveRiaAutoIncrement
    @Column(name = "cd_customer")
    private Long code;
    @PelveRiaValidRequired("label.name")
    @Column(name = "nm_customer")
    private String name;
    @PelveRiaValidCpf
    @Column(name = "nr_cpf")
    private String cpf;

    /**
     * No-argument constructor, as JPA requires.
     */
    public CustomerEntity() {
    }

    /**
     * id and code stay null until the entity is inserted.
     */
    public CustomerEntity(String name, String cpf) {
        this.name = name;
        this.cpf = cpf;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCpf() {
        return cpf;
    }
}
