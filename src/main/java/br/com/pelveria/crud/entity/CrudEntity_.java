/*
 * Metamodel for CrudEntity, with typed handles and name strings for the version and
 * logical-exclusion attributes, which string-based queries on any CrudEntity subclass can
 * reference.
 */
package br.com.pelveria.crud.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CrudEntity.class)
@SuppressWarnings("all")
public abstract class CrudEntity_ extends BaseEntity_ {
	
	public static volatile SingularAttribute<CrudEntity, Integer> versionRegister;
	public static volatile SingularAttribute<CrudEntity, Date> dateHourLogicExclusion;
	
	public static final String VERSION_REGISTER = "versionRegister";
	public static final String DATE_HOUR_LOGIC_EXCLUSION = "dateHourLogicExclusion";
	
}
