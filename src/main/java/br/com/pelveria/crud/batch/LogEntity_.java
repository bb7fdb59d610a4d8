/*
 * JPA static metamodel for LogEntity: the persistence provider fills the SingularAttribute fields
 * at startup so criteria queries can refer to attributes with checked types, and the string
 * constants give the same attribute names for name-based lookups.
 */
package br.com.pelveria.crud.batch;

import br.com.pelveria.crud.entity.CrudMultiTenantEntity_;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(LogEntity.class)
public abstract class LogEntity_ extends CrudMultiTenantEntity_ {

	public static volatile SingularAttribute<LogEntity, ExecutionEntity> execution;
	public static volatile SingularAttribute<LogEntity, LocalDateTime> timeLog;
	public static volatile SingularAttribute<LogEntity, String> information;
	public static volatile SingularAttribute<LogEntity, Long> id;

	public static final String EXECUTION = "execution";
	public static final String TIME_LOG = "timeLog";
	public static final String INFORMATION = "information";
	public static final String ID = "id";

}
