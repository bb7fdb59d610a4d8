/*
 * Extends the base entity with a logical exclusion date-time, a register version number and a
 * reference to a prior ICrudEntity.
 */
package br.com.pelveria.model;

import java.util.Date;

/**
 * Crud Identity
 */
public interface ICrudEntity extends IBaseEntity {

    Date getDateHourLogicExclusion();

    void setDateHourLogicExclusion(Date dateHourLogicExclusion);

    Integer getVersionRegister();

    void setVersionRegister(Integer versionRegister);

    ICrudEntity getCrudEntityBefore();

    void setCrudEntityBefore(ICrudEntity crudEntityBefore);

}
