/*
 * JPA static metamodel for BatchEntity: the provider fills the attributes at startup for
 * type-checked criteria, and the string constants give the same field names for code that refers
 * to them as text.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity_;

import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BatchEntity.class)
public abstract class BatchEntity_ extends CrudMultiTenantEntity_ {
   public static volatile SingularAttribute<BatchEntity, String> code;
   public static volatile SingularAttribute<BatchEntity, String> name;
   public static volatile SetAttribute<BatchEntity, ExecutionEntity> listaExecution;
   public static volatile SingularAttribute<BatchEntity, Long> id;

   public static final String CODE = "code";
   public static final String NAME = "name";
   public static final String LISTA_EXECUTION = "listaExecution";
   public static final String ID = "id";
}
