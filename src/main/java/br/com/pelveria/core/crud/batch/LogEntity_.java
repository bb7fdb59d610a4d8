/*
 * JPA static metamodel for LogEntity. The persistence provider fills the typed attributes at
 * startup so queries can refer to fields without strings, and the string constants carry the same
 * attribute names for APIs that take names.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity_;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDateTime;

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
