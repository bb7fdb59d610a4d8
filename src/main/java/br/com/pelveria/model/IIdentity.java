/*
 * Identity contract: a Long id, lookup code and description, a row key and an optional logicFrom,
 * plus inherited menu flags.
 */
package br.com.pelveria.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Optional;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Interface Identity
 */
public interface IIdentity extends Serializable, IMenuActionList {

    Long getId();

    void setId(Long id);

    String getCodigoLookup();

    String getDescriptionLookup();

    default String getDescriptionCollection() {
        return "";
    }

    @XmlTransient
    @JsonIgnore
    default String getRowKey() {
        // The id as text, so 42 gives "42", or "" while the id is null; hidden from XML and JSON.
        if (getId() == null)
            return "";
        return getId().toString();
    }

    Optional<String> getLogicFrom();

    void setLogicFrom(String logicFrom);

}
