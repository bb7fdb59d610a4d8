package br.com.pelveria.crud.entity;

import br.com.pelveria.annotation.PelveRiaJsonOnlyFields;
import br.com.pelveria.crud.listener.ConfidentialJpaListener;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.Identity;
import br.com.pelveria.model.TaskBean;
import br.com.pelveria.util.ReflectionUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Optional;

import javax.persistence.EmbeddedId;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.metamodel.StaticMetamodel;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Root mapped superclass that adds runtime-only workflow and selection state, plus id-based
 * equals, hashCode and compareTo.
 */
@SuppressWarnings("serial")
@PelveRiaJsonOnlyFields
@MappedSuperclass
@EntityListeners(ConfidentialJpaListener.class)
@StaticMetamodel(BaseEntity.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseEntity extends Identity implements IBaseEntity, Comparable<Identity> {

	/**
	 * The task, end flag and selection flag live only in memory. They are not persisted and not
	 * serialised to XML or JSON.
	 */
	@Transient
	@XmlTransient
	@JsonIgnore
	private transient TaskBean task;

	@Transient
	@XmlTransient
	@JsonIgnore
	private transient boolean endTaskWorkFlow;

	@Transient
	@XmlTransient
	@JsonIgnore
	private transient boolean selecionado;

	/**
	 * método p/ informar se a entity foi iniciado um workFlow ou nao.
	 */
	@Override
	@XmlTransient
	@JsonIgnore
	public boolean isStartedWorkFlow() {
		return this.getTask().isPresent();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Optional<TaskBean> getTask() {
		if (task == null)
			return Optional.empty();
		return Optional.of(task);
	}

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
	 * @return the selecionado
	 */
	@Override
	public boolean isSelecionado() {
		return selecionado;
	}

	@Override
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	@Override
	@XmlTransient
	@JsonIgnore
	public String getDescriptionCollection() {
		return this.getDescriptionLookup();
	}

	/**
	 * <pre>
	 * Informa se um objeto é igual a este objeto
	 * 
	 * Se o id deste objeto for null ou não estiver preenchido ou os objetos são de class diferentes, então o método retorna false
	 * 
	 * Sobrecarrega os métodos equals / hashCode / compareTo
	 * 
	 * @param anotherInstance
	 * @return boolean
	 */
	@Override
	public boolean equals(Object anotherInstance) {
		if (this == anotherInstance)
			return true;
		if (anotherInstance == null)
			return false;

		// Classes match when they are equal or one is the direct superclass of the other, such as
		// a runtime proxy subclass. Deeper hierarchies compare unequal.
		if (!anotherInstance.getClass().equals(this.getClass())
				&& !anotherInstance.getClass().getSuperclass().equals(this.getClass())
				&& !this.getClass().getSuperclass().equals(anotherInstance.getClass())) {
			return false;
		}

		// Only fields declared on the runtime class itself are searched. An @Id inherited from a
		// superclass is not found here, and the getId() comparison at the end is used instead.
		Optional<Field> fieldId = Arrays.asList(this.getClass().getDeclaredFields()).stream()
				.filter(f -> f.getAnnotation(Id.class) != null).findAny();
		if (fieldId.isPresent()) {
			Object idThis = ReflectionUtils.getValueByField(this, fieldId.get());
			Object idAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldId.get());

			// Entities with a null id are never equal to another instance.
			if (idThis == null || idAnotherIstance == null) {
				return false;
			}

			// values read by reflection are boxed, so compare by value
			return idThis.equals(idAnotherIstance);
		}

		Optional<Field> fieldEmbeddedId = Arrays.asList(this.getClass().getDeclaredFields()).stream()
				.filter(f -> f.getAnnotation(EmbeddedId.class) != null).findAny();
		if (fieldEmbeddedId.isPresent()) {
			Object embeddedIdThis = ReflectionUtils.getValueByField(this, fieldEmbeddedId.get());
			Object embeddedIdAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldEmbeddedId.get());

			if (embeddedIdThis == null || embeddedIdAnotherIstance == null) {
				return false;
			}

			return embeddedIdThis.equals(embeddedIdAnotherIstance);
		}

		// Fallback when no id field is declared on this class. A null id means not equal.
		return this.getId() != null && this.getId().equals(((IBaseEntity) anotherInstance).getId());
	}

	/**
	 * @return int
	 * 
	 *         Sobrecarrega os métodos: equals / hashCode / compareTo
	 */
	@Override
	public int hashCode() {
		// Hash uses only the id, so it changes when a new entity receives its id. For example, id
		// 5 gives 31 + 5 = 36, and a null id gives 31.
		int result = 1;
		result = 31 * result + (this.getId() != null ? this.getId().hashCode() : 0);
		return result;
	}

	/**
	 * Sobrecarrega os métodos: equals / hashCode / compareTo
	 */
	@Override
	public int compareTo(Identity anotherInstance) {
		// Equal entities give 0, and otherwise a larger or equal id gives 1. For example, id 7
		// against id 3 gives 1, id 3 against id 7 gives -1. A null id sorts before any non-null id,
		// and two null ids give 0.
		if (this.equals(anotherInstance)) {
			return 0;
		}

		if (this.getId() == null || anotherInstance.getId() == null) {
			return this.getId() == null ? (anotherInstance.getId() == null ? 0 : -1) : 1;
		}

		if (this.getId() >= anotherInstance.getId()) {
			return 1;
		}

		return -1;
	}

	@Override
	public String toString() {
    	// Prints the id when set, otherwise falls back to the superclass form.
    	return this.getId() == null ? super.toString() : this.getId().toString();
    }
	

}
