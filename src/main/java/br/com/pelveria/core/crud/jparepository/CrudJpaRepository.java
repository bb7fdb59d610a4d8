/*
 * Every public write funnels into one check method (validInsert, validChange or validDelete)
 * followed by one write method (writeInsert, writeChange or writeDelete), and the collection
 * overloads hand that same pair to batch. Shorter overloads only fill in defaults: no extra groups
 * and no BaseValidation classes. The injected CDI events are told apart by qualifier, moment and
 * dynamic flag, and fire picks between each valid event and its dynamic twin from getIdDynamic.
 * All writes share the EntityManager from getEntityManager and flush inside the call, so database
 * errors are raised before the method returns.
 */
package br.com.pelveria.core.crud.jparepository;

import br.com.pelveria.core.annotation.PelveRiaEventChange;
import br.com.pelveria.core.annotation.PelveRiaEventDelete;
import br.com.pelveria.core.annotation.PelveRiaEventInsert;
import br.com.pelveria.core.annotation.PelveRiaEventInsertChange;
import br.com.pelveria.core.annotation.PelveRiaEventValidChange;
import br.com.pelveria.core.annotation.PelveRiaEventValidDelete;
import br.com.pelveria.core.annotation.PelveRiaEventValidInsert;
import br.com.pelveria.core.annotation.PelveRiaEventValidInsertChange;
import br.com.pelveria.core.annotation.PelveRiaExclusionLogic;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.util.AutoIncrementUtils;
import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.crud.validation.ChangeValidation;
import br.com.pelveria.core.crud.validation.InsertChangeValidation;
import br.com.pelveria.core.crud.validation.InsertValidation;
import br.com.pelveria.core.exception.BaseException;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.ErroEntityForm;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.type.MomentType;
import br.com.pelveria.core.util.BeanValidationUtils;
import br.com.pelveria.core.util.ErrorUtils;
import br.com.pelveria.util.ReflectionUtils;

import jakarta.enterprise.event.Event;
import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.transaction.Transactional;
import jakarta.validation.ConstraintViolationException;
import jakarta.validation.groups.Default;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

/**
 * Write side of the repositories: insert, change and delete of E, single and batch.
 * <p>
 * Each write runs, in order: the auto increment of the fields (insert and change), bean
 * validation with the given groups ({@link Default} when none) plus the groups of the operation,
 * the valid events (dynamic qualifier when idDynamic is set), the {@link BaseValidation} classes,
 * the BEFORE events, the JPA operation with a flush, and the AFTER events. A failed insert gives
 * the entity (and its details) back without ids, so the caller may retry it.
 * <p>
 * The batch forms check every entity first (validation, events and validation classes) and
 * return one {@link ErroEntityForm} for each entity rejected there; the others are written. A
 * failure while writing is thrown, since the transaction can no longer commit.
 *
 * @param <E> entity of the repository
 */
public abstract class CrudJpaRepository<E extends ICrudEntity> extends BaseJpaRepository<E> implements CrudRepository<E> {

    /**
     * The eight write events: BEFORE ones fire before persist, merge or remove, AFTER ones only
     * after the flush succeeds, so an AFTER observer never sees a write the database refused. The
     * insert-change pair fires on both insert and change.
     */
    @Inject
    @PelveRiaEventInsert(momentPersist = MomentType.BEFORE)
    private transient Event<E> eventInsertBefore;
    @Inject
    @PelveRiaEventInsert(momentPersist = MomentType.AFTER)
    private transient Event<E> eventInsertAfter;
    @Inject
    @PelveRiaEventChange(momentMerge = MomentType.BEFORE)
    private transient Event<E> eventChangeBefore;
    @Inject
    @PelveRiaEventChange(momentMerge = MomentType.AFTER)
    private transient Event<E> eventChangeAfter;
    @Inject
    @PelveRiaEventInsertChange(momentPersistMerge = MomentType.BEFORE)
    private transient Event<E> eventInsertChangeBefore;
    @Inject
    @PelveRiaEventInsertChange(momentPersistMerge = MomentType.AFTER)
    private transient Event<E> eventInsertChangeAfter;
    @Inject
    @PelveRiaEventDelete(momentRemove = MomentType.BEFORE)
    private transient Event<E> eventDeleteBefore;
    @Inject
    @PelveRiaEventDelete(momentRemove = MomentType.AFTER)
    private transient Event<E> eventDeleteAfter;

    /**
     * Valid events fire in the check step, before anything is written, so an observer that throws
     * stops the write; each has a dynamic = true twin that is fired instead when getIdDynamic is
     * non-blank.
     */
    @Inject
    @PelveRiaEventValidInsert
    private transient Event<E> eventValidInsert;
    @Inject
    @PelveRiaEventValidInsert(dynamic = true)
    private transient Event<E> eventValidInsertDynamic;
    @Inject
    @PelveRiaEventValidChange
    private transient Event<E> eventValidChange;
    @Inject
    @PelveRiaEventValidChange(dynamic = true)
    private transient Event<E> eventValidChangeDynamic;
    @Inject
    @PelveRiaEventValidInsertChange
    private transient Event<E> eventValidInsertChange;
    @Inject
    @PelveRiaEventValidInsertChange(dynamic = true)
    private transient Event<E> eventValidInsertChangeDynamic;
    @Inject
    @PelveRiaEventValidDelete
    private transient Event<E> eventValidDelete;
    @Inject
    @PelveRiaEventValidDelete(dynamic = true)
    private transient Event<E> eventValidDeleteDynamic;

    @Override
    @Transactional
    public void insert(E entity) {
        insert(entity, List.of(), List.of());
    }

    @Override
    @Transactional
    public void insert(E entity, Class<?>... groupBeanValidation) {
        // Varargs become the group list; calling with no groups is the same as insert(entity),
        // where beanValidation falls back to Default.
        insert(entity, Arrays.asList(groupBeanValidation), List.of());
    }

    @Override
    @Transactional
    public void insert(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations) {
        // The whole check runs before writeInsert, so an exception from it leaves nothing
        // persisted and no BEFORE insert event fired.
        validInsert(entity, groupBeanValidation, validations);
        writeInsert(entity);
    }

    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> insert(Collection<E> entitys, List<Class<?>> groupBeanValidation,
                                                List<Class<? extends BaseValidation<E>>> validations) {
        // batch takes each entity through its check and then its write before moving to the next,
        // so an earlier entity is already persisted when a later one is checked.
        return batch(entitys, e -> validInsert(e, groupBeanValidation, validations), this::writeInsert);
    }

    @Override
    @Transactional
    public E change(E entity) {
        return change(entity, List.of(), List.of());
    }

    @Override
    @Transactional
    public E change(E entity, Class<?>... groupBeanValidation) {
        return change(entity, Arrays.asList(groupBeanValidation), List.of());
    }

    @Override
    @Transactional
    public E change(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations) {
        validChange(entity, groupBeanValidation, validations);
        // Returns the instance merge gives back, which is managed; the argument stays detached, so
        // further edits must go to the returned one.
        return writeChange(entity);
    }

    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> change(Collection<E> entitys, List<Class<?>> groupBeanValidation,
                                                List<Class<? extends BaseValidation<E>>> validations) {
        return batch(entitys, e -> validChange(e, groupBeanValidation, validations), this::writeChange);
    }

    /**
     * Without groups no bean validation runs on delete; only the delete events and validations.
     */
    @Override
    @Transactional
    public void delete(E entity) {
        delete(entity, List.of(), List.of());
    }

    @Override
    @Transactional
    public void delete(E entity, Class<?>... groupBeanValidation) {
        delete(entity, Arrays.asList(groupBeanValidation), List.of());
    }

    @Override
    @Transactional
    public void delete(E entity, List<Class<?>> groupBeanValidation, List<Class<? extends BaseValidation<E>>> validations) {
        // With an empty group list validDelete runs no bean validation at all; only the delete
        // events and the validation classes check the entity.
        validDelete(entity, groupBeanValidation, validations);
        writeDelete(entity);
    }

    /**
     * The entity is looked up by a query, which the tenant and logical-exclusion filters apply to
     * (EntityManager.find skips them): an id out of reach throws NoResultException.
     */
    @Override
    @Transactional
    public void delete(Long id) {
        delete(searchOneBy("id", id));
    }

    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> delete(Collection<E> entitys, List<Class<?>> groupBeanValidation,
                                                List<Class<? extends BaseValidation<E>>> validations) {
        return batch(entitys, e -> validDelete(e, groupBeanValidation, validations), this::writeDelete);
    }

    @Override
    public boolean isExclusionLogic() {
        // Read from the entity class on every call; with @PelveRiaExclusionLogic writeDelete hands
        // the row to ExclusionLogic.removeLogic instead of EntityManager.remove.
        return getClassEntity().isAnnotationPresent(PelveRiaExclusionLogic.class);
    }

    @Override
    @Transactional
    public void refresh(E entity) {
        // Overwrites the entity's state with what the database holds, dropping unflushed changes
        // to it; the entity must be managed by this EntityManager.
        getEntityManager().refresh(entity);
    }

    private void validInsert(E entity, List<Class<?>> groups, List<Class<? extends BaseValidation<E>>> validations) {
        // Generated values are assigned before bean validation, so constraints on those fields
        // check the generated values.
        AutoIncrementUtils.generateInsert(entity);
        // The operation groups are added to the caller's: with no groups given the check uses
        // Default, InsertValidation and InsertChangeValidation; with [A] it uses A,
        // InsertValidation and InsertChangeValidation, Default being left out.
        beanValidation(entity, groups, InsertValidation.class, InsertChangeValidation.class);
        fire(eventValidInsert, eventValidInsertDynamic, entity);
        // The insert-change valid event fires after the insert one, so an observer of it runs on
        // both insert and change.
        fire(eventValidInsertChange, eventValidInsertChangeDynamic, entity);
        runValidations(entity, validations);
    }

    private void validChange(E entity, List<Class<?>> groups, List<Class<? extends BaseValidation<E>>> validations) {
        // A stored entity with a null version would be merged as a new row.
        VersionColumnNull.validationVersionColumnNull(entity);
        // Runs after the version check, so an entity rejected there gets no generated values.
        AutoIncrementUtils.generateChange(entity);
        beanValidation(entity, groups, ChangeValidation.class, InsertChangeValidation.class);
        fire(eventValidChange, eventValidChangeDynamic, entity);
        fire(eventValidInsertChange, eventValidInsertChangeDynamic, entity);
        runValidations(entity, validations);
    }

    private void validDelete(E entity, List<Class<?>> groups, List<Class<? extends BaseValidation<E>>> validations) {
        if (!groups.isEmpty()) {
            // Only the caller's groups apply here: neither Default nor an operation group is
            // added, unlike insert and change.
            BeanValidationUtils.applyValidation(entity, groups.toArray(new Class<?>[0]));
        }
        fire(eventValidDelete, eventValidDeleteDynamic, entity);
        runValidations(entity, validations);
    }

    private void writeInsert(E entity) {
        try {
            eventInsertBefore.fire(entity);
            eventInsertChangeBefore.fire(entity);
            getEntityManager().persist(entity);
            // The flush sends the INSERT now, so a database error is raised inside this try and
            // resets the ids, and AFTER observers see a written row.
            getEntityManager().flush();
            eventInsertAfter.fire(entity);
            eventInsertChangeAfter.fire(entity);
        } catch (RuntimeException ex) {
            // Only RuntimeException is caught; the same exception is rethrown once the ids are
            // cleared.
            new MasterDetailSetNullId(entity).setNullId();
            throw ex;
        }
    }

    private E writeChange(E entity) {
        eventChangeBefore.fire(entity);
        eventInsertChangeBefore.fire(entity);
        // BEFORE events got the caller's instance, AFTER events get the managed copy that merge
        // returns.
        E merged = getEntityManager().merge(entity);
        getEntityManager().flush();
        eventChangeAfter.fire(merged);
        eventInsertChangeAfter.fire(merged);
        return merged;
    }

    private void writeDelete(E entity) {
        eventDeleteBefore.fire(entity);
        EntityManager entityManager = getEntityManager();
        // remove only accepts a managed instance, so a detached entity is merged first; a managed
        // one is used as is.
        E managed = entityManager.contains(entity) ? entity : entityManager.merge(entity);
        if (isExclusionLogic()) {
            ExclusionLogic.removeLogic(entityManager, managed);
        } else {
            entityManager.remove(managed);
        }
        entityManager.flush();
        // The AFTER event gets the caller's instance, not the managed one.
        eventDeleteAfter.fire(entity);
    }

    /**
     * Collects an ErroEntityForm only for a check that throws BaseException or
     * ConstraintViolationException; any other exception from a check, and any from a write, leaves
     * the loop and ends the batch. E.g. three entities where the second fails bean validation: the
     * first is written, the second is reported, the third is checked and written, and one error
     * comes back.
     */
    private Collection<ErroEntityForm<E>> batch(Collection<E> entitys, Consumer<E> valid, Consumer<E> write) {
        Collection<ErroEntityForm<E>> erros = new ArrayList<>();
        for (E entity : entitys) {
            try {
                valid.accept(entity);
            } catch (BaseException | ConstraintViolationException ex) {
                ErroEntityForm<E> erro = new ErroEntityForm<>();
                erro.setEntity(entity);
                // A BaseException is reported as is; a bean validation failure is wrapped in a
                // ValidationException carrying ErrorUtils' message and the original as cause.
                erro.setException(ex instanceof BaseException baseException ? baseException
                        : new ValidationException(ErrorUtils.messageErro(ex), ex));
                erros.add(erro);
                continue;
            }
            // Outside the try, so a write failure is never turned into an ErroEntityForm.
            write.accept(entity);
        }
        return erros;
    }

    private static void beanValidation(Object entity, List<Class<?>> groups, Class<?>... groupsOperation) {
        // Copied into a new ArrayList because List.of and the caller's list may not accept addAll.
        List<Class<?>> all = new ArrayList<>(groups.isEmpty() ? List.of(Default.class) : groups);
        all.addAll(Arrays.asList(groupsOperation));
        BeanValidationUtils.applyValidation(entity, all.toArray(new Class<?>[0]));
    }

    private void fire(Event<E> normal, Event<E> dynamic, E entity) {
        // Blank counts as absent: null, empty or whitespace-only ids fire the normal event.
        if (getIdDynamic() != null && !getIdDynamic().isBlank()) {
            dynamic.fire(entity);
        } else {
            normal.fire(entity);
        }
    }

    /**
     * A validation class is taken from CDI when it is a bean, else created by its no-arg
     * constructor.
     */
    private void runValidations(E entity, List<Class<? extends BaseValidation<E>>> validations) {
        for (Class<? extends BaseValidation<E>> validation : validations) {
            // isResolvable is false both when no bean matches and when several do; either way the
            // class is built by reflection.
            Instance<? extends BaseValidation<E>> instance = CDI.current().select(validation);
            (instance.isResolvable() ? instance.get() : ReflectionUtils.createInstance(validation)).valid(entity);
        }
    }
}
