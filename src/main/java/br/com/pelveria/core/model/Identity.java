/*
 * Base identity for model objects, holding a Long id and a logicFrom string that is never
 * persisted. The lookup code and description are read by reflection from the attributes named in
 * the class's @PelveRiaLookup annotation; when the annotation is absent, a warning is logged and
 * null is returned. Equality first looks for an @Id field, then an @EmbeddedId field, declared
 * directly on the runtime class, and only then compares getId(). hashCode and compareTo use
 * getId() alone. All four menu actions are enabled and visible by default.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.annotation.PelveRiaLookup;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;

public class Identity implements IIdentity, Comparable<Identity> {

	private Long id;

	/**
	 * Excluded from persistence, XML, JSON and Java serialization, so a restored or reloaded copy
	 * has it null, which getLogicFrom reports as empty.
	 */
	@Transient
	@XmlTransient
	@JsonIgnore
	private transient String logicFrom;

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	@XmlTransient
	@JsonIgnore
	public String getCodeLookup() {
		PelveRiaLookup lookup = this.getClass().getAnnotation(PelveRiaLookup.class);
		if (lookup == null) {
			mensagemLogSemLookup();
			return null;
		}
		// ReflectionUtils reads the attribute named by codeAttribute; a null value gives null, and
		// any other value gives its toString().
		Object valor = ReflectionUtils.getValueByName(this, lookup.codeAttribute());
		if (valor == null) {
			return null;
		}
		return valor.toString();
	}

	@Override
	@XmlTransient
	@JsonIgnore
	public String getDescriptionLookup() {
		PelveRiaLookup lookup = this.getClass().getAnnotation(PelveRiaLookup.class);
		if (lookup == null) {
			mensagemLogSemLookup();
			return null;
		}
		String descriptionLookup;
		// Only the part before the first dot is matched against the fields, so "cliente.nome"
		// checks for a field "cliente", while the full path is still what gets read.
		if (lookup.descriptionAttribute().contains(".")) {
			descriptionLookup = lookup.descriptionAttribute().substring(0, lookup.descriptionAttribute().indexOf("."));
		} else {
			descriptionLookup = lookup.descriptionAttribute();
		}
		List<Field> listField = ReflectionUtils.getListFields(this, true, true);
		if (listField.stream().anyMatch(f -> f.getName().equals(descriptionLookup))) {
			Object valor = ReflectionUtils.getValueByName(this, lookup.descriptionAttribute());
			if (valor == null) {
				return null;
			}
			return valor.toString();
		} else {
			// When no field matches, the whole attribute is resolved as a getter instead; any
			// exception while invoking it is printed and turned into null rather than thrown.
			Method methodGetter = ReflectionUtils.getGetter(this, lookup.descriptionAttribute());
			try {
				Object valor = methodGetter.invoke(this);
				if (valor == null) {
					return null;
				}
				return valor.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
	}

	@Override
	public String getDescriptionCollection() {
		return "ID = " + this.id;
	}

	@Override
	public boolean equals(Object anotherInstance) {
		if (this == anotherInstance) {
			return true;
		}
		if (anotherInstance == null) {
			return false;
		}

		// Instances of different runtime classes are never equal, even when their ids match.
		if (!this.getClass().equals(anotherInstance.getClass())) {
			return false;
		}

		// getDeclaredFields sees only fields declared on the runtime class itself, so an @Id field
		// inherited from a superclass is not found here and the comparison falls through to
		// getId() below.
		Optional<Field> fieldId = Arrays.stream(this.getClass().getDeclaredFields())
				.filter(f -> f.getAnnotation(Id.class) != null).findAny();

		if (fieldId.isPresent()) {
			Object idThis = ReflectionUtils.getValueByField(this, fieldId.get());
			Object idAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldId.get());

			// A null id on either side means not equal, so two unsaved instances are equal only
			// when they are the same reference.
			if (idThis == null || idAnotherIstance == null) {
				return false;
			}

			if (fieldId.get().getType().isPrimitive()) {
				return idThis.equals(idAnotherIstance);
			} else {
				return idThis.equals(idAnotherIstance);
			}
		}

		Optional<Field> fieldEmbeddedId = Arrays.stream(this.getClass().getDeclaredFields())
				.filter(f -> f.getAnnotation(EmbeddedId.class) != null).findAny();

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
		}

		// Reached when neither annotation is declared: equal only if this id is non-null and
		// equals the other's getId().
		return this.getId() != null && this.getId().equals(((IIdentity) anotherInstance).getId());
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Uses getId() only, so instances with equal ids hash alike; with a null id the result is
		// 31*1+0 = 31.
		result = 31 * result + ((this.getId() != null) ? this.getId().hashCode() : 0);
		return result;
	}

	@Override
	public int compareTo(Identity anotherInstance) {
		if (this.equals(anotherInstance)) {
			return 0;
		}
		// Null ids sort first: a null id against a non-null one gives -1, and two null ids give 0.
		if (this.getId() == null || anotherInstance.getId() == null) {
			return this.getId() == null ? (anotherInstance.getId() == null ? 0 : -1) : 1;
		}
		// Ties that equals rejected count as greater, so ids 5 and 5 on different classes give 1
		// whichever side is compared.
		return this.getId() >= anotherInstance.getId() ? 1 : -1;
	}

	/**
	 * Every menu action defaults to enabled and visible; each flag is published as an XML
	 * attribute and included in JSON.
	 */
	@Override
	@XmlAttribute
	@JsonInclude
	public boolean isDisabledMenuClone() {
		return false;
	}

	@Override
	@XmlAttribute
	@JsonInclude
	public boolean isVisibleMenuClone() {
		return true;
	}

	@Override
	@XmlAttribute
	@JsonInclude
	public boolean isDisabledMenuChange() {
		return false;
	}

	@Override
	@XmlAttribute
	@JsonInclude
	public boolean isVisibleMenuChange() {
		return true;
	}

	@Override
	@XmlAttribute
	@JsonInclude
	public boolean isDisabledMenuConsult() {
		return false;
	}

	@Override
	@XmlAttribute
	@JsonInclude
	public boolean isVisibleMenuConsult() {
		return true;
	}

	@Override
	@XmlAttribute
	@JsonInclude
	public boolean isDisabledMenuDelete() {
		return false;
	}

	@Override
	@XmlAttribute
	@JsonInclude
	public boolean isVisibleMenuDelete() {
		return true;
	}

	private void mensagemLogSemLookup() {
		LogUtils.warning("Classe " + this.getClass().getSimpleName() + " NAO POSSUI ANOTACAO @PelveRiaLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
	}

	/**
	 * Wraps the transient field, giving an empty Optional while it is unset.
	 */
	public Optional<String> getLogicFrom() {
		if (this.logicFrom == null) {
			return Optional.empty();
		}
		return Optional.of(logicFrom);
	}

	public void setLogicFrom(String logicFrom) {
		this.logicFrom = logicFrom;
	}
	
	

}
