package br.com.pelveria.core.crud.entity;

import java.util.Date;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CrudEntity.class)
public abstract class CrudEntity_ extends BaseEntity_ {

	/**
	 * The JPA provider fills this at bootstrap; typed criteria use it to test logical deletion,
	 * for example isNull for active rows.
	 */
	public static volatile SingularAttribute<CrudEntity, Date> dateHourLogicExclusion;
	public static final String DATE_HOUR_LOGIC_EXCLUSION = "dateHourLogicExclusion";

}
