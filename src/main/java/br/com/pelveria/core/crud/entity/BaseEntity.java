package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.annotation.PelveRiaJsonOnlyFields;
import br.com.pelveria.core.crud.listener.ConfidentialJpaListener;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.Identity;
import br.com.pelveria.core.model.TaskBean;
import br.com.pelveria.util.ReflectionUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Optional;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;
import jakarta.persistence.metamodel.StaticMetamodel;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * Base for every entity. The confidential listener declared here applies to all subclasses, and
 * unknown JSON properties are ignored when reading.
 */
@PelveRiaJsonOnlyFields
@MappedSuperclass
@EntityListeners(value = {ConfidentialJpaListener.class})
@StaticMetamodel(BaseEntity.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseEntity extends Identity implements IBaseEntity, Comparable<Identity> {

    // Excluded from JPA, XML, JSON and Java serialization, so the selection flag exists only on
    // the in-memory instance.
    @Transient
    @XmlTransient
    @JsonIgnore
    private transient boolean selecionado;

    // Excluded the same four ways as selecionado. The flag only affects this in-memory instance
    // and is never stored.
    @Transient
    @XmlTransient
    @JsonIgnore
    private transient boolean ignoreExclusive;

    // The BPM task and its end flag are kept in memory only, like the flags above.
    @Transient
    @XmlTransient
    @JsonIgnore
    private transient TaskBean task;

    @Transient
    @XmlTransient
    @JsonIgnore
    private transient boolean endTaskWorkFlow;

    @Override
    public void setTask(TaskBean task) {
        this.task = task;
    }

    @Override
    public boolean isEndTaskWorkFlow() {
        return endTaskWorkFlow;
    }

    @Override
    public void setEndTaskWorkFlow(boolean endTaskWorkFlow) {
        this.endTaskWorkFlow = endTaskWorkFlow;
    }

    /**
     * Retorna se o entity está selecionado ou não
     *
     * @return true or false
     */
    @Override
    public boolean isSelecionado() {
        return selecionado;
    }

    /**
     * Seta se o entity está selecionado ou não
     *
     * @param selecionado true or false
     */
    @Override
    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    /**
     * Define qual campo do objeto será usado como descrição nas collections
     *
     * @return descrição para a collection
     */
    @XmlTransient
    @JsonIgnore
    @Override
    public String getDescriptionCollection() {
        // Defaults to the lookup description. Override it to show different text in collections.
        return getDescriptionLookup();
    }

    @Override
    public boolean equals(Object anotherInstance) {
        if (this == anotherInstance)
            return true;
        if (anotherInstance == null)
            return false;
        // Classes match when they are equal or when one is the direct superclass of the other,
        // such as an entity and a one-level subclass. Classes two or more levels apart are always
        // unequal.
        if (!anotherInstance.getClass().equals(getClass())
                && !anotherInstance.getClass().getSuperclass().equals(getClass())
                && !getClass().getSuperclass().equals(anotherInstance.getClass())) {
            return false;
        }

        // Only fields declared on the runtime class are searched. An @Id declared on a superclass
        // is not found here, so comparison falls through to getId().
        Optional<Field> fieldId = Arrays.stream(this.getClass().getDeclaredFields()).filter(f -> f.getAnnotation(Id.class) != null)
                .findAny();
        if (fieldId.isPresent()) {

            Object idThis = ReflectionUtils.getValueByField(this, fieldId.get());
            Object idAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldId.get());

            // An entity whose id is still null equals nothing but itself.
            if (idThis == null || idAnotherIstance == null) {
                return false;
            }

            if (fieldId.get().getType().isPrimitive()) {
                // valores primitivos chegam encapsulados, por isso a comparação é por valor
                return idThis.equals(idAnotherIstance);
            } else {
                return idThis.equals(idAnotherIstance);
            }
        } else {
            // verificar embeddedId
            Optional<Field> fieldEmbeddedId = Arrays.stream(this.getClass().getDeclaredFields())
                    .filter(f -> f.getAnnotation(EmbeddedId.class) != null).findAny();
            // Composite key case: both instances must hold a non-null embedded id that is equal.
            if (fieldEmbeddedId.isPresent()) {
                Object embeddedIdThis = ReflectionUtils.getValueByField(this, fieldEmbeddedId.get());
                Object embeddedIdAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldEmbeddedId.get());

                if (embeddedIdThis == null || embeddedIdAnotherIstance == null) {
                    return false;
                }

                if (fieldEmbeddedId.get().getType().isPrimitive()) {
                    return embeddedIdThis == embeddedIdAnotherIstance;
                } else {
                    return embeddedIdThis.equals(embeddedIdAnotherIstance);
                }

            } else {
                // compara pelo "id"
                return getId() != null && getId().equals(((IBaseEntity) anotherInstance).getId());
            }
        }
    }

    @Override
    public int hashCode() {
        // Only getId() feeds the hash, so every entity without an id hashes to 31 (31 * 1 + 0).
        int result = 1;
        result = 31 * result + ((getId() != null) ? getId().hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(Identity anotherInstance) {
        // Equal entities give 0, and a greater or equal id sorts after. A null id sorts before any
        // non-null id, and two null ids compare as 0.
        if (this.equals(anotherInstance))
            return 0;
        else if (getId() == null || anotherInstance.getId() == null)
            return getId() == null ? (anotherInstance.getId() == null ? 0 : -1) : 1;
        else if (getId() >= anotherInstance.getId())
            return 1;
        else
            return -1;
    }

    @Override
    public String toString() {
        // Entities without an id fall back to the superclass text.
        return getId() == null ? super.toString() : getId().toString();
    }

    /**
     * Permite ignorar o controle de exclusividade de um registro.
     *
     * @return {@link Boolean#TRUE} para ignorar o controle de exclusividade de um
     *         entity or {@link Boolean#FALSE} caso deseja ter o controle de
     *         exclusividade de um registro que está sendo acessado.
     */
    @Override
    public boolean isIgnoreExclusive() {
        return ignoreExclusive;
    }

    /**
     * Permite ignorar o controle de exclusividade de um registro.
     *
     * @param ignoreExclusive {@link Boolean#TRUE} para ignorar o controle de
     *                        exclusividade de um entity or {@link Boolean#FALSE}
     *                        caso deseja ter o controle de exclusividade de um
     *                        registro que está sendo acessado.
     */
    @Override
    public void setIgnoreExcluive(boolean ignoreExclusive) {
        this.ignoreExclusive = ignoreExclusive;
    }
}
