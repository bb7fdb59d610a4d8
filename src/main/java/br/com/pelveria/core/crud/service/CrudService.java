/*
 * Generic CRUD service that runs insert, change and delete through the repository inside
 * transactions, builds and clones entities, and validates them. Validation applies bean-validation
 * groups and then fires CDI events for observers. Each check has a normal and a dynamic event, and
 * the dynamic one is chosen whenever idDynamic is non-blank. createEntity and cloneEntity also
 * fire events so observers receive the new instance.
 */
package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.annotation.PelveRiaEventCloneEntity;
import br.com.pelveria.core.annotation.PelveRiaEventCreateEntity;
import br.com.pelveria.core.annotation.PelveRiaEventValidChange;
import br.com.pelveria.core.annotation.PelveRiaEventValidDelete;
import br.com.pelveria.core.annotation.PelveRiaEventValidInsert;
import br.com.pelveria.core.annotation.PelveRiaEventValidInsertChange;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.util.CloneEntityUtils;
import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.crud.validation.ChangeValidation;
import br.com.pelveria.core.crud.validation.InsertChangeValidation;
import br.com.pelveria.core.crud.validation.InsertValidation;
import br.com.pelveria.core.model.ErroEntityForm;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.BeanValidationUtils;
import br.com.pelveria.util.LogUtils;

import jakarta.enterprise.event.Event;
import jakarta.inject.Inject;
import jakarta.transaction.Transactional;
import jakarta.validation.groups.Default;

import java.util.Collection;
import java.util.List;

public abstract class CrudService<E extends ICrudEntity, R extends CrudRepository<E>>
    extends BaseService<E, R> implements ICrudService<E> {

  @Inject
  @PelveRiaEventCreateEntity
  private Event<E> eventCreateEntity;

  @Inject
  @PelveRiaEventCloneEntity
  private Event<E> eventCloneInstance;

  /**
   * Each validation event comes as a normal and dynamic pair distinguished by the qualifier's
   * dynamic flag; exactly one of a pair fires per call.
   */
  @Inject @PelveRiaEventValidInsert private Event<E> eventValidInsertNormal;

  @Inject
  @PelveRiaEventValidInsert(dynamic = true)
  private Event<E> eventValidInsertDynamic;

  @Inject @PelveRiaEventValidChange private Event<E> eventValidChangeNormal;

  @Inject
  @PelveRiaEventValidChange(dynamic = true)
  private Event<E> eventValidChangeDynamic;

  @Inject @PelveRiaEventValidInsertChange private Event<E> eventValidInsertChangeNormal;

  @Inject
  @PelveRiaEventValidInsertChange(dynamic = true)
  private Event<E> eventValidInsertChangeDynamic;

  @Inject @PelveRiaEventValidDelete private Event<E> eventValidDeleteNormal;

  @Inject
  @PelveRiaEventValidDelete(dynamic = true)
  private Event<E> eventValidDeleteDynamic;

  @Override
  @Transactional
  public void insert(E entity) {
    getRepository().insert(entity);
  }

  @Override
  @Transactional
  public void insert(E entity, Class<?>... groupBeanValidation) {
    getRepository().insert(entity, groupBeanValidation);
  }

  @Override
  @Transactional
  public void insert(
      E entity,
      List<Class<?>> groupBeanValidation,
      List<Class<? extends BaseValidation<E>>> validations) {
    // Explicit group and BaseValidation class lists pass through unchanged to the repository.
    getRepository().insert(entity, groupBeanValidation, validations);
  }

  @Override
  @Transactional
  public Collection<ErroEntityForm<E>> insert(Collection<E> entitys) {
    // Batch forms pass empty group and validation lists and return the repository's ErroEntityForm
    // results.
    return getRepository().insert(entitys, List.of(), List.of());
  }

  @Override
  @Transactional
  public Collection<ErroEntityForm<E>> insert(
      Collection<E> entitys,
      List<Class<?>> groupBeanValidation,
      List<Class<? extends BaseValidation<E>>> validations) {
    return getRepository().insert(entitys, groupBeanValidation, validations);
  }

  @Override
  @Transactional
  public E change(E entityChange) {
    return getRepository().change(entityChange);
  }

  @Override
  @Transactional
  public E change(E entityChange, Class<?>... groupBeanValidation) {
    return getRepository().change(entityChange, groupBeanValidation);
  }

  @Override
  @Transactional
  public E change(
      E entityChange,
      List<Class<?>> groupBeanValidation,
      List<Class<? extends BaseValidation<E>>> validations) {
    return getRepository().change(entityChange, groupBeanValidation, validations);
  }

  @Override
  @Transactional
  public Collection<ErroEntityForm<E>> change(Collection<E> entitys) {
    return getRepository().change(entitys, List.of(), List.of());
  }

  @Override
  @Transactional
  public Collection<ErroEntityForm<E>> change(
      Collection<E> entitys,
      List<Class<?>> groupBeanValidation,
      List<Class<? extends BaseValidation<E>>> validations) {
    return getRepository().change(entitys, groupBeanValidation, validations);
  }

  @Override
  @Transactional
  public void delete(E entity) {
    getRepository().delete(entity);
  }

  @Override
  @Transactional
  public void delete(E entity, Class<?>... groupBeanValidation) {
    getRepository().delete(entity, groupBeanValidation);
  }

  @Override
  @Transactional
  public void delete(
      E entity,
      List<Class<?>> groupBeanValidation,
      List<Class<? extends BaseValidation<E>>> validations) {
    getRepository().delete(entity, groupBeanValidation, validations);
  }

  @Override
  @Transactional
  public void delete(Long id) {
    // Unlike the other id-based deletes, this passes the id straight to the repository without
    // loading the entity here.
    getRepository().delete(id);
  }

  @Override
  @Transactional
  public void delete(Long id, Class<?>... groupBeanValidation) {
    // The entity is loaded with loadCrud, so with a null logicFrom and LoadCrudType.ANY, before
    // the repository delete runs.
    getRepository().delete(this.loadCrud(id), groupBeanValidation);
  }

  @Override
  @Transactional
  public void delete(
      Long id,
      List<Class<?>> groupBeanValidation,
      List<Class<? extends BaseValidation<E>>> validations) {
    getRepository().delete(this.loadCrud(id), groupBeanValidation, validations);
  }

  @Override
  @Transactional
  public Collection<ErroEntityForm<E>> delete(Collection<E> entitys) {
    return getRepository().delete(entitys, List.of(), List.of());
  }

  @Override
  @Transactional
  public Collection<ErroEntityForm<E>> delete(
      Collection<E> entitys,
      List<Class<?>> groupBeanValidation,
      List<Class<? extends BaseValidation<E>>> validations) {
    return getRepository().delete(entitys, groupBeanValidation, validations);
  }

  @Override
  public E createEntity() {
    return createEntity(null);
  }

  /**
   * Instantiates through the declared no-arg constructor, sets logicFrom, then fires the create
   * event so observers see the new instance. Any failure, such as a missing no-arg constructor, is
   * logged and rethrown as IllegalStateException.
   */
  @Override
  public E createEntity(String logicFrom) {
    try {
      E e = getClassEntity().getDeclaredConstructor().newInstance();
      e.setLogicFrom(logicFrom);
      eventCreateEntity.fire(e);
      return e;
    } catch (Exception ex) {
      LogUtils.generate(ex);
      throw new IllegalStateException(ex);
    }
  }

  @Override
  public E cloneEntity(E entity) {
    return this.cloneEntity(entity, true);
  }

  @Override
  public E cloneEntity(E entity, boolean reloadCrud) {
    E entityClone;

    // Persisted entities are reloaded by id when reloadCrud is true, so the copy is made from the
    // stored state rather than the passed instance. New entities, with a null id, are always
    // cloned as given.
    if (entity.getId() != null && reloadCrud) {
      entityClone = this.loadCrud(entity.getId());
    } else {
      entityClone = entity;
    }

    E entityCloned = (E) CloneEntityUtils.clone(entityClone);
    // The clone event fires on the copy, not on the source entity.
    eventCloneInstance.fire(entityCloned);

    return entityCloned;
  }

  @Override
  public void validInsert(E entity) {
    // Insert validation runs the InsertValidation and Default groups here, then
    // InsertChangeValidation and Default again in firedEventsInsertChange, before any event fires.
    BeanValidationUtils.applyValidation(entity, InsertValidation.class, Default.class);
    this.firedEventsInsertChange(entity, eventValidInsertNormal, eventValidInsertDynamic);
  }

  @Override
  public void validChange(E entity) {
    BeanValidationUtils.applyValidation(entity, ChangeValidation.class, Default.class);
    // The change events are passed into parameters named for insert, so the helper fires change
    // events here.
    this.firedEventsInsertChange(entity, eventValidChangeNormal, eventValidChangeDynamic);
  }

  @Override
  public void validDelete(E entity) {
    // Delete validation applies no bean-validation groups; only the delete event fires.
    if (this.getIdDynamic() != null && !this.getIdDynamic().isBlank()) {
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
   * Parameters shadow the insert event fields and may carry change events. The shared
   * insert-change event always fires after the specific one, dynamic or normal according to
   * idDynamic.
   */
  private void firedEventsInsertChange(
      E entity, Event<E> eventValidInsertNormal, Event<E> eventValidInsertDynamic) {
    BeanValidationUtils.applyValidation(entity, InsertChangeValidation.class, Default.class);

    if (this.getIdDynamic() != null && !this.getIdDynamic().isBlank()) {
      eventValidInsertDynamic.fire(entity);
      eventValidInsertChangeDynamic.fire(entity);
    } else {
      eventValidInsertNormal.fire(entity);
      eventValidInsertChangeNormal.fire(entity);
    }
  }
}
