/*
 * Declares a Long id, a lookup code and description, a row key and an optional logicFrom string,
 * plus the menu flags inherited from IMenuActionList.
 */
package br.com.pelveria.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Optional;

import jakarta.xml.bind.annotation.XmlTransient;

public interface IIdentity extends IBase, Serializable, IMenuActionList {

	Long getId();

	void setId(Long id);

	String getCodeLookup();

	String getDescriptionLookup();

	default String getDescriptionCollection() {
		return "";
	}

	/**
	 * Kept out of XML and JSON output; a null id yields an empty key, and id 42 yields "42".
	 */
	@XmlTransient
	@JsonIgnore
	default String getRowKey() {
		if (getId() == null) {
			return "";
		}
		
		return getId().toString();
	}

	Optional<String> getLogicFrom();

	void setLogicFrom(String logicFrom);

}
