/*
 * Adds logical deletion and a transient earlier-state reference to BaseEntity. Rows with
 * dh_exclusao set stay in the table and are hidden by the exclusionLogic filter while that filter
 * is enabled. Per JPA, its three listeners run after BaseEntity's ConfidentialJpaListener, in the
 * order listed.
 */
package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.crud.listener.AutoIncrementJpaListener;
import br.com.pelveria.core.crud.listener.RelationshipJpaListener;
import br.com.pelveria.core.crud.listener.RemoveMaskJpaListener;
import br.com.pelveria.core.model.ICrudEntity;

import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.envers.Audited;

@MappedSuperclass
@Audited
@EntityListeners(value = { RemoveMaskJpaListener.class, RelationshipJpaListener.class, AutoIncrementJpaListener.class })
@Filter(name = "exclusionLogic")
@FilterDef(name = "exclusionLogic", defaultCondition = "dh_exclusao IS NULL")
public abstract class CrudEntity extends BaseEntity implements ICrudEntity {

    // Null means the row is active; any non-null date marks it logically deleted, and the
    // dh_exclusao IS NULL filter then hides it.
    @Column(name = "dh_exclusao")
    private Date dateHourLogicExclusion;

    // Transient, so it is never persisted or audited; it holds only what a caller sets on this
    // in-memory instance.
    @Transient
    private transient ICrudEntity crudEntityBefore;

    /**
     * Data que foi realizado exclusão lógica
     * 
     * @return {@link Date}
     **/
    @Override
    public Date getDateHourLogicExclusion() {
        return dateHourLogicExclusion;
    }

    @Override
    public void setDateHourLogicExclusion(Date dateHourLogicExclusion) {
        this.dateHourLogicExclusion = dateHourLogicExclusion;
    }

    /**
     * Entidade anterior à alteração.
     * 
     * @return entidade anterior
     */
    @Override
    public ICrudEntity getCrudEntityBefore() {
        return crudEntityBefore;
    }

    /**
     * Seta a entidade anterior à alteração.
     * 
     * @param crudEntityBefore entidade anterior
     */
    @Override
    public void setCrudEntityBefore(ICrudEntity crudEntityBefore) {
        this.crudEntityBefore = crudEntityBefore;
    }
}
