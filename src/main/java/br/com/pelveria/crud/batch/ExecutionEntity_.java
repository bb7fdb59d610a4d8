/*
 * JPA static metamodel for ExecutionEntity. The provider fills the volatile attributes at startup,
 * giving typed references to the batch link, start and end times, success flag, id and listaLog
 * set for Criteria queries. Each String constant holds the matching attribute name for name-based
 * APIs and must stay equal to the entity's field name.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.crud.entity.CrudMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamodel de entidade ExecutionEntity.
 */
@SuppressWarnings("all")
@StaticMetamodel(ExecutionEntity.class)
public abstract class ExecutionEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<ExecutionEntity, Boolean> success;
    public static volatile SingularAttribute<ExecutionEntity, BatchEntity> batch;
    public static volatile SingularAttribute<ExecutionEntity, LocalDateTime> startTime;
    public static volatile SingularAttribute<ExecutionEntity, Long> id;
    public static volatile SingularAttribute<ExecutionEntity, LocalDateTime> endTime;
    public static volatile SetAttribute<ExecutionEntity, LogEntity> listaLog;

    public static final String SUCCESS = "success";
    public static final String BATCH = "batch";
    public static final String START_TIME = "startTime";
    public static final String ID = "id";
    public static final String END_TIME = "endTime";
    public static final String LISTA_LOG = "listaLog";

}
