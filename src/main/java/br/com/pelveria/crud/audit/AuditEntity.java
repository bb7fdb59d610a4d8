/*
 * Hibernate Envers revision entity: each audited change produces one row in tb_auditoria. Its
 * sequence-generated id is the revision number, and Envers fills dateHour when the revision is
 * created. AuditedListener is the listener Envers calls for each new revision, and it can set the
 * remaining fields, such as user.
 */
package br.com.pelveria.crud.audit;

import br.com.pelveria.crud.entity.BaseEntity;
import br.com.pelveria.crud.listener.AuditedListener;
import br.com.pelveria.model.IAudited;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

@Table(name = "tb_auditoria")
@Entity(name = "auditoria")
@RevisionEntity(AuditedListener.class)
@SequenceGenerator(name = "AuditoriaIdSequence", sequenceName = "sq_idauditoria", allocationSize = 1)
public class AuditEntity extends BaseEntity implements IAudited {

    private static final long serialVersionUID = 5117519687104193727L;

    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AuditoriaIdSequence")
    @Id
    @RevisionNumber
    @Column(name = "id_auditoria")
    private long id;

    @RevisionTimestamp
    @Column(name = "dh_auditoria")
    private Date dateHour;

    /**
     * Nullable id of the acting user. It stays null unless a caller sets it.
     */
    @Column(name = "id_usuario")
    private Long user;

    @Override
    public Long getId() {
        return this.id;
    }


    /**
     * The Long argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public Long getUser() {
        return this.user;
    }

    @Override
    public void setUser(final Long user) {
        this.user = user;
    }

    @Override
    public Date getDateHour() {
        return this.dateHour;
    }

    @Override
    public void setDateHour(final Date dateHour) {
        this.dateHour = dateHour;
    }
}
