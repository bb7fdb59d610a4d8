/*
 * Empty metamodel root for BaseEntity that the subclass metamodels extend.
 */
package br.com.pelveria.crud.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseEntity.class)
@SuppressWarnings("all")
public abstract class BaseEntity_ {
	
}
