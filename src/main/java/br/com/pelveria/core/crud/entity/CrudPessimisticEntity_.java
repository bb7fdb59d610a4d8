package br.com.pelveria.core.crud.entity;

import java.util.Date;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CrudPessimisticEntity.class)
public abstract class CrudPessimisticEntity_ extends CrudEntity_ {

    /**
     * Typed to CrudPessimisticEntity, which redeclares these fields, so criteria on it use these
     * attributes rather than those in CrudEntity_.
     */
    public static volatile SingularAttribute<CrudPessimisticEntity, Integer> versionRegister;
    public static volatile SingularAttribute<CrudPessimisticEntity, Date> dateHourLogicExclusion;

    /**
     * DATE_HOUR_LOGIC_EXCLUSION hides the constant of the same value in CrudEntity_.
     */
    public static final String VERSION_REGISTER = "versionRegister";
    public static final String DATE_HOUR_LOGIC_EXCLUSION = "dateHourLogicExclusion";

}
