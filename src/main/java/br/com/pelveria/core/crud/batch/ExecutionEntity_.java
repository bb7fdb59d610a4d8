/*
 * JPA static metamodel for ExecutionEntity, filled by the persistence provider at startup.
 * BatchJpaRepository uses startTime, id and batch to find old executions and to check whether a
 * batch still has any. The string constants give the same field names for code that refers to them
 * as text, and listaLog is the only collection attribute.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity_;

import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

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
