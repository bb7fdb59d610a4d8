/*
 * Order entity that links one customer, deleted logically and kept per tenant. The CRUD tests use
 * the link to block a customer's delete; once the order is logically deleted, the link no longer
 * blocks it.
 */
package br.com.pelveria.core.crud;

import br.com.pelveria.core.annotation.PelveRiaExclusionLogic;
import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

/**
 * Test entity referencing a customer, for the relationship check before delete.
 */
@Entity(name = "customerOrder")
@Table(name = "tb_customerorder")
@PelveRiaExclusionLogic
public class CustomerOrderEntity extends CrudMultiTenantEntity {

    @Id
    @GeneratedValue
    private Long id;
    /**
     * No join column is named, so the JPA default column name is used.
     */
    @ManyToOne
    private CustomerEntity customer;

    /**
     * No-argument constructor, as JPA requires.
     */
    public CustomerOrderEntity() {
    }

    public CustomerOrderEntity(CustomerEntity customer) {
        this.customer = customer;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }
}
