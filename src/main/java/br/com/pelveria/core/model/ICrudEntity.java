package br.com.pelveria.core.model;

import java.util.Date;

public interface ICrudEntity extends IBaseEntity {

    Date getDateHourLogicExclusion();

    void setDateHourLogicExclusion(Date dateHourLogicExclusion);

    /**
     * Retorna a entidade como estava antes do merge.
     *
     * @return entidade antes do merge, atualizacao no banco de dados
     */
    ICrudEntity getCrudEntityBefore();

    void setCrudEntityBefore(ICrudEntity crudEntityBefore);
}
