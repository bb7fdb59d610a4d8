/*
 * Default IIdentity base class holding a Long id and an in-memory logicFrom string. Lookup code
 * and description are read by reflection from the attribute names in the runtime class's
 * PelveRiaLookup annotation; without that annotation a warning is logged and null returned. equals
 * compares the runtime class's own @Id field, else its @EmbeddedId field, else getId(), while
 * hashCode and compareTo use getId() directly. Each menu flag reports the action as enabled and
 * visible.
 */
package br.com.pelveria.model;

import br.com.pelveria.annotation.PelveRiaLookup;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

import javax.persistence.EmbeddedId;
import javax.persistence.Id;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Implementacao default da interface IIdentity
 */
public class Identity implements IIdentity, Comparable<Identity> {

    private Long id;
    
    /**
     * Excluded from JPA mapping, XML, JSON and Java serialization, so it exists only in memory.
     */
    @Transient
    @XmlTransient
    @JsonIgnore
    private transient String logicFrom;

    /**
     * Retorna o ID do objeto
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Seta o id do objeto
     *
     * @param id id
     */
    @Override
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Siginifica o código da entity para o Lookup
     */
    @XmlTransient
    @JsonIgnore
    @Override
    public String getCodigoLookup() {
        // Recupera a annotation PelveRiaLookup
        PelveRiaLookup lookup = getClass().getAnnotation(PelveRiaLookup.class);
        // Verifica se a annotation existe na classe
        if (lookup == null) {
            mensagemLogSemLookup();
            return null;
        }
        // Retorna o valor correspondente a annotation
        Object valor = ReflectionUtils.getValueByName(this, lookup.codeAttribute());
        if (valor == null)
            return null;
        return valor.toString();
    }

    /**
     * Significa o nome da entity para o Lookup
     */
    @XmlTransient
    @JsonIgnore
    @Override
    public String getDescriptionLookup() {
        // Recupera a annotation PelveRiaLookup
        PelveRiaLookup lookup = getClass().getAnnotation(PelveRiaLookup.class);
        // Verifica se a annotation existe na classe
        if (lookup == null) {
            mensagemLogSemLookup();
            return null;
        }
        // Retorna o valor correspondente a annotation
        final String descriptionLookup = lookup.descriptionAttribute().contains(".") ? lookup.descriptionAttribute()
                .substring(0, lookup.descriptionAttribute().indexOf(".")) : lookup.descriptionAttribute();
        if (ReflectionUtils.getListFields(this, true, true)
                .stream().anyMatch(f -> f.getName().equals(descriptionLookup))) {
            Object valor = ReflectionUtils.getValueByName(this, lookup.descriptionAttribute());
            if (valor == null)
                return null;
            return valor.toString();
        } else {
            Method methodGetter = ReflectionUtils.getGetter(this, lookup.descriptionAttribute());
            try {
                Object valor = methodGetter.invoke(this);
                if (valor == null)
                    return null;
                return valor.toString();
            } catch (Exception ex) {
                // Any failure while invoking the getter prints the trace and returns null, the
                // same result a missing value gives.
                ex.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public String getDescriptionCollection() {
        // For example, id 7 gives "ID = 7" and a null id gives "ID = null".
        return "ID = " + id;
    }

    @Override
    public boolean equals(Object anotherInstance) {
        if (this == anotherInstance)
            return true;
        if (anotherInstance == null || !getClass().equals(anotherInstance.getClass()))
            return false;
        // Only fields declared on the runtime class itself are searched, so an @Id in a superclass
        // is not found here. A null id on either side makes the instances unequal.
        final Optional<Field> fieldId = Arrays.stream(getClass().getDeclaredFields())
                .filter(f -> f.getAnnotation(Id.class) != null).findAny();
        if (fieldId.isPresent()) {
            final Object idThis = ReflectionUtils.getValueByField(this, fieldId.get());
            final Object idAnotherIstance = ReflectionUtils.getValueByField(anotherInstance,fieldId.get());
            if (idThis == null || idAnotherIstance == null)
                return false;
            if (fieldId.get().getType().isPrimitive())
                return idThis.equals(idAnotherIstance);
            else
                return idThis.equals(idAnotherIstance);
        } else {
            final Optional<Field> fieldEmbeddedId = Arrays.stream(getClass().getDeclaredFields())
                    .filter(f -> f.getAnnotation(EmbeddedId.class) != null).findAny();
            if (fieldEmbeddedId.isPresent()) {
                final Object embeddedIdThis = ReflectionUtils.getValueByField(this, fieldEmbeddedId.get());
                final Object embeddedIdAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldEmbeddedId.get());
                if (embeddedIdThis == null || embeddedIdAnotherIstance == null)
                    return false;
                if (fieldEmbeddedId.get().getType().isPrimitive())
                    return embeddedIdThis == embeddedIdAnotherIstance;
                else
                    return embeddedIdThis.equals(embeddedIdAnotherIstance);
            } else {
                // With neither annotation, the getId values are compared, so an entity with a null
                // id equals only itself.
                return getId() != null && getId().equals(((IIdentity)anotherInstance).getId());
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Depends only on getId: id 5 gives 31 + 5 = 36, and a null id gives 31.
        result = 31 * result + ((getId() == null) ? 0 : getId().hashCode());
        return result;
    }

    @Override
    public int compareTo(Identity anotherInstance) {
        // Instances equal under equals compare as 0. Otherwise a null id sorts before any set id,
        // and ids 3 and 7 give a negative result.
        if (this.equals(anotherInstance)) return 0;
        if (getId() == null)
            return anotherInstance.getId() == null ? 0 : -1;
        if (anotherInstance.getId() == null)
            return 1;
        return getId().compareTo(anotherInstance.getId());
    }

    @XmlAttribute
    @JsonInclude
    @Override
    public boolean isDisabledMenuClone() {
        // The menu defaults enable and show every action and are written as XML attributes and
        // always included in JSON.
        return false;
    }

    @XmlAttribute
    @JsonInclude
    @Override
    public boolean isVisibleMenuClone() {
        return true;
    }

    @XmlAttribute
    @JsonInclude
    @Override
    public boolean isDisabledMenuChange() {
        return false;
    }

    @XmlAttribute
    @JsonInclude
    @Override
    public boolean isVisibleMenuChange() {
        return true;
    }

    @XmlAttribute
    @JsonInclude
    @Override
    public boolean isDisabledMenuConsult() {
        return false;
    }

    @XmlAttribute
    @JsonInclude
    @Override
    public boolean isVisibleMenuConsult() {
        return true;
    }

    @XmlAttribute
    @JsonInclude
    @Override
    public boolean isDisabledMenuDelete() {
        return false;
    }

    @XmlAttribute
    @JsonInclude
    @Override
    public boolean isVisibleMenuDelete() {
        return true;
    }

    private void mensagemLogSemLookup() {
        // Shared by both lookup getters when the class lacks PelveRiaLookup.
        LogUtils.warning("Classe " + this.getClass().getSimpleName() + " NAO POSSUI ANOTACAO @PelveRiaLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
    }

    @Override
    public Optional<String> getLogicFrom() {
        // Wraps the nullable field, giving Optional.empty() until setLogicFrom stores a value.
        if (logicFrom == null)
            return Optional.empty();
        else
            return Optional.of(logicFrom);
    }

    @Override
    public void setLogicFrom(String logicFrom) {
        this.logicFrom = logicFrom;
    }

}
