/*
 * Empty JPA metamodel for BaseEntity, extended by the subclass metamodels.
 */
package br.com.pelveria.core.crud.entity;

import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseEntity.class)
public abstract class BaseEntity_ {
}
