/*
 * JPA static metamodel for BatchEntity. The provider fills the volatile attributes at startup so
 * Criteria queries can refer to code, name, id and the listaExecution set by type. The String
 * constants repeat these names and must be renamed along with the entity fields.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.crud.entity.CrudMultiTenantEntity_;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamodel de entidade BatchEntity.
 */
@SuppressWarnings("all")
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
