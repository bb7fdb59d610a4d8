/*
 * Adds write operations, creation, cloning and validation on top of BaseService. Writes carry
 * @Transactional and go to the repository as given. Validation runs Bean Validation groups, then
 * fires CDI events. The event qualifier selects normal or dynamic observers depending on whether a
 * non-blank dynamic id is set. Creation and cloning also fire events carrying the new instance.
 */
package br.com.pelveria.crud.service;

import br.com.pelveria.annotation.PelveRiaEventCloneEntity;
import br.com.pelveria.annotation.PelveRiaEventCreateEntity;
import br.com.pelveria.annotation.PelveRiaEventValidChange;
import br.com.pelveria.annotation.PelveRiaEventValidDelete;
import br.com.pelveria.annotation.PelveRiaEventValidInsert;
import br.com.pelveria.annotation.PelveRiaEventValidInsertChange;
import br.com.pelveria.crud.repository.CrudRepository;
import br.com.pelveria.crud.util.CloneEntityUtils;
import br.com.pelveria.crud.validation.ChangeValidation;
import br.com.pelveria.crud.validation.InsertChangeValidation;
import br.com.pelveria.crud.validation.InsertValidation;
import br.com.pelveria.model.ErroEntityForm;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BeanValidationUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.transaction.Transactional;
import javax.validation.groups.Default;

public abstract class CrudService<E extends ICrudEntity, R extends CrudRepository<E>> extends BaseService<E, R>
		implements
		ICrudService<E> {

	/**
	 * Fired with each freshly constructed entity in createEntity(String).
	 */
	@Inject
	@PelveRiaEventCreateEntity
	private Event<E> eventCreateEntity;

	@Inject
	@PelveRiaEventCloneEntity
	private Event<E> eventCloneInstance;

	/**
	 * Each validation event exists as a normal and a dynamic = true pair, and the dynamic-id test
	 * picks one member of each pair.
	 */
	@Inject
	@PelveRiaEventValidInsert
	private Event<E> eventValidInsertNormal;

	@Inject
	@PelveRiaEventValidInsert(dynamic = true)
	private Event<E> eventValidInsertDynamic;

	@Inject
	@PelveRiaEventValidChange
	private Event<E> eventValidChangeNormal;

	@Inject
	@PelveRiaEventValidChange(dynamic = true)
	private Event<E> eventValidChangeDynamic;

	@Inject
	@PelveRiaEventValidInsertChange
	private Event<E> eventValidInsertChangeNormal;

	@Inject
	@PelveRiaEventValidInsertChange(dynamic = true)
	private Event<E> eventValidInsertChangeDynamic;

	@Inject
	@PelveRiaEventValidDelete
	private Event<E> eventValidDeleteNormal;

	@Inject
	@PelveRiaEventValidDelete(dynamic = true)
	private Event<E> eventValidDeleteDynamic;

	@Transactional
	@Override
	public void insert(E entity, Class<?>... classValidation) {
		getRepository().insert(entity, classValidation);
	}

	@Transactional
	@Override
	public Collection<ErroEntityForm<E>> insert(Collection<E> entitys, Class<?>... classValidation) {
		// The collection forms run the whole batch in one transaction and return the repository's
		// ErroEntityForm collection.
		return getRepository().insert(entitys, classValidation);
	}

	@Transactional
	@Override
	public E change(E entityChange, Class<?>... classValidation) {
		return getRepository().change(entityChange, classValidation);
	}

	@Transactional
	@Override
	public Collection<ErroEntityForm<E>> change(Collection<E> entitys, Class<?>... classValidation) {
		return getRepository().change(entitys, classValidation);
	}

	@Transactional
	@Override
	public void delete(E entity, Class<?>... classValidation) {
		getRepository().delete(entity, classValidation);
	}

	@Transactional
	@Override
	public void delete(Long id, Class<?>... classValidation) {
		// Loads with null logicFrom and LoadCrudType.ANY, then deletes through delete(E) as a
		// plain self-call inside this method's transaction.
		E entity = loadCrud(id);
		delete(entity, classValidation);
	}

	@Transactional
	@Override
	public Collection<ErroEntityForm<E>> delete(Collection<E> entitys, Class<?>... classValidation) {
		return getRepository().delete(entitys, classValidation);
	}

	@Override
	public E createEntity() {
		return createEntity(null);
	}

	@Override
	public E createEntity(String logicFrom) {
		try {
			// The entity class needs a no-argument constructor, and reflection failures are
			// rethrown as IllegalStateException.
			E e = getClassEntity().getDeclaredConstructor().newInstance();
			e.setLogicFrom(logicFrom);
			// logicFrom is set before firing, so observers see it on the instance.
			eventCreateEntity.fire(e);
			return e;
		} catch (NoSuchMethodException |
						 InstantiationException |
						 IllegalAccessException |
						 InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public E cloneEntity(E entity) {
		return cloneEntity(entity, true);
	}

	@Override
	public E cloneEntity(E entity, boolean reloadCrud) {
		E entityClone;
		// A stored entity (non-null id) with reloadCrud true is re-read through loadCrud and that
		// result is cloned. A new entity, or reloadCrud false, clones the given instance.
		if (entity.getId() != null && reloadCrud) {
			entityClone = loadCrud(entity.getId());
		} else {
			entityClone = entity;
		}
		E entityCloned = (E) CloneEntityUtils.clone(entityClone);
		eventCloneInstance.fire(entityCloned);
		return entityCloned;
	}

	@Override
	public void validInsert(E entity) {
		// Order: InsertValidation with Default, then InsertChangeValidation with Default, then the
		// insert event, then the shared insert-change event.
		BeanValidationUtils.validation(entity, InsertValidation.class, Default.class);
		firedEventsInsertChange(entity, eventValidInsertNormal, eventValidInsertDynamic);
	}

	@Override
	public void validChange(E entity) {
		BeanValidationUtils.validation(entity, ChangeValidation.class, Default.class);
		firedEventsInsertChange(entity, eventValidChangeNormal, eventValidChangeDynamic);
	}

	@Override
	public void validDelete(E entity) {
		// Uses the same dynamic-id test as firedEventsInsertChange, but delete has no Bean
		// Validation step.
		if (getIdDynamic() != null && !getIdDynamic().isBlank()) {
			eventValidDeleteDynamic.fire(entity);
		} else {
			eventValidDeleteNormal.fire(entity);
		}
	}

	@Override
	public boolean isExclusionLogic() {
		return getRepository().isExclusionLogic();
	}

	@Override
	public void refresh(E entity) {
		getRepository().refresh(entity);
	}

	/**
	 * Both validInsert and validChange call this with their own event pair. The parameters shadow
	 * the same-named insert fields, so the arguments decide which events fire.
	 */
	private void firedEventsInsertChange(E entity, Event<E> eventValidInsertNormal, Event<E> eventValidInsertDynamic) {
		BeanValidationUtils.validation(entity, InsertChangeValidation.class, Default.class);
		if (getIdDynamic() != null && !getIdDynamic().isBlank()) {
			eventValidInsertDynamic.fire(entity);
			eventValidInsertChangeDynamic.fire(entity);
		} else {
			eventValidInsertNormal.fire(entity);
			eventValidInsertChangeNormal.fire(entity);
		}
	}

}
