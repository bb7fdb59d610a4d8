/*
 * Drives a JSF data page that inserts, clones, changes, consults, deletes or runs a named dynamic
 * action on one entity. At construction it reads the action, entity and dynamic-action settings
 * handed over from the list page, reloads the entity, blocks editing for read-only states and
 * calls the environment method for the current action. Each environment method clears the detail
 * models, fires a CDI event for that action and then runs the instance's methods annotated for
 * that start phase. callSave checks that no detail is still being edited, runs before-save hooks,
 * persists through the service, keeps per-page dynamic field values in step, runs after-save hooks
 * and shows a message or redirects. The fields actionCrud, entity, annotationDynamic and
 * fieldDynamics are shared by all of these steps, and the fired flags record which button the user
 * pressed.
 */
package br.com.pelveria.crud.controller;

import br.com.pelveria.core.annotation.AnnotationUtils;
import br.com.pelveria.core.annotation.PelveRiaCrudData;
import br.com.pelveria.core.annotation.PelveRiaCrudDataAfterSave;
import br.com.pelveria.core.annotation.PelveRiaCrudDataBeforeSave;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentChange;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentClone;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentDelete;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentDynamic;
import br.com.pelveria.core.annotation.PelveRiaCrudDataStartEnviromentInsert;
import br.com.pelveria.core.annotation.PelveRiaDynamicDetailDirectController;
import br.com.pelveria.core.annotation.PelveRiaDynamicDetailShowDataController;
import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadChange;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadClone;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadDelete;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadDynamicQualifier;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadInsert;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity_;
import br.com.pelveria.core.crud.dynamic.FieldDynamicJpqlBuilder;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity_;
import br.com.pelveria.core.crud.dynamic.ValueDynamicJpqlBuilder;
import br.com.pelveria.core.crud.dynamic.ValueDynamicService;
import br.com.pelveria.core.crud.entity.ICrudPessimistEntity;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.exception.BaseException;
import br.com.pelveria.core.exception.ReflectionException;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.TaskBean;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.event.Event;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.faces.event.AbortProcessingException;
import jakarta.inject.Inject;

import org.camunda.bpm.engine.TaskService;
import org.primefaces.component.commandlink.CommandLink;

/**
 * E is the entity handled by the page, S its service and R its repository; subclasses declare
 * CrudDataDetail fields and annotations that the reflective lookups below read.
 */
@PelveRiaCrudData
public abstract class CrudDataController<E extends ICrudEntity, S extends ICrudService<E>, R extends CrudRepository<E>>
		extends BaseDataController<E, S, R> implements ICrudDataController<E, S, R> {

	/**
	 * Fired once per insert environment with the newly created entity, so observers can preset its
	 * values before the annotated start methods run.
	 */
	@Inject
	@PelveRiaEventDataLoadInsert
	private Event<E> eventLoadInsert;

	@Inject
	@PelveRiaEventDataLoadClone
	private Event<E> eventLoadClone;

	@Inject
	@PelveRiaEventDataLoadChange
	private Event<E> eventLoadChange;

	@Inject
	@PelveRiaEventDataLoadDelete
	private Event<E> eventLoadDelete;

	/**
	 * Unqualified on purpose: dynamicEnviroment narrows it with select() to a qualifier carrying
	 * idDynamic, so only observers of that dynamic id are notified.
	 */
	@Inject
	private Event<E> eventLoadDynamic;

	/**
	 * Persists and deletes the stored values of dynamic fields; transient, so it is not serialized
	 * with the controller state.
	 */
	@Inject
	private transient ValueDynamicService valueDynamicService;

	/**
	 * Null when no action was transferred: startEnviroment then stops early and every isState
	 * method returns false. callSave switches it to CHANGE after reloading a newly inserted
	 * entity.
	 */
	private ActionCrudType actionCrud;

	/**
	 * Transferred settings of the dynamic action; may be null, which the getters below either
	 * check or expect not to happen.
	 */
	private transient PelveRiaDynamicShowDataController annotationDynamic;

	/**
	 * Passed to the service before any load and used to build the qualifier for the dynamic event.
	 */
	private String idDynamic;
	private String labelMenuDynamic;
	/**
	 * Each fired flag is only ever set to true here, marking that the matching button was pressed
	 * at least once.
	 */
	private boolean firedCancel;
	private boolean firedReturn;
	private boolean firedSave;
	private boolean firedDynamic;

	/**
	 * Only loaded when dynamic columns are used; ordered by row, then column.
	 */
	private List<FieldDynamicEntity> fieldDynamics;
	/**
	 * Entity id used to read stored dynamic values; for a clone it is the source entity's id, so
	 * the copy starts with the source's values.
	 */
	private Long idEntityOriginal;

	/**
	 * The order matters: startEnviroment sets actionCrud and idEntityOriginal, and
	 * fillFieldDynamics reads both.
	 */
	@PostConstruct
	private void initCrudDataController() {
		startEnviroment();
		fillFieldDynamics();
	}

	/**
	 * Any exception is shown as a header error instead of propagating, so the page still opens.
	 * Because && binds tighter than ||, CONSULT or DELETE always blocks master and detail, while
	 * DYNAMIC blocks both only when the annotation asks for it. INSERT, CLONE and CHANGE leave
	 * both editable.
	 */
	@Override
	public void startEnviroment() {
		try {
			configVariables();
			if (actionCrud == null) {
				return;
			}

			setBlockedMaster(isStateConsult() || isStateDelete()
					|| isStateDynamic() && annotationDynamic != null && annotationDynamic.blockedMaster());
			setBlockedDetail(isStateConsult() || isStateDelete()
					|| isStateDynamic() && annotationDynamic != null && annotationDynamic.blockedMaster());

			// At most one branch runs, since actionCrud holds a single type.
			if (isStateInsert()) {
				insertEnviroment();
			} else if (isStateClone()) {
				cloneEnviroment((E) entity);
			} else if (isStateChange()) {
				changeEnviroment((E) entity);
			} else if (isStateConsult()) {
				consultEnviroment((E) entity);
			} else if (isStateDelete()) {
				deleteEnviroment((E) entity);
			} else if (isStateDynamic()) {
				dynamicEnviroment((E) entity);
			}

		} catch (final Exception ex) {
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	/**
	 * If an id was transferred, the entity is loaded by that id. Otherwise, a transferred entity
	 * that has an id is reloaded fresh. Either way the current workflow task, if any, is attached.
	 * With neither, the transferred entity is kept as it is, possibly null.
	 */
	private void configVariables() {
		final TransferListToData<E> transferListToData = new TransferListToData<>(classEntity());
		this.actionCrud = transferListToData.getActionCrud();
		final Long idEntity = transferListToData.getIdEntity();
		this.entity = transferListToData.getEntity();
		this.annotationDynamic = transferListToData.getAnnotationDynamic();
		this.idDynamic = transferListToData.getIdDynamic();
		this.labelMenuDynamic = transferListToData.getLabelMenuDynamic();
		getService().setIdDynamic(idDynamic);

		if (idEntity != null) {
			entity = getService().loadCrud(idEntity, getClass().getSimpleName());
			entity.setTask((TaskBean) getTask().orElse(null));
		} else if (entity != null && entity.getId() != null) {
			entity = getService().loadCrud(entity.getId(), getClass().getSimpleName());
			entity.setTask((TaskBean) getTask().orElse(null));
		}
		// Holds the id transferred explicitly, or else the id of the transferred entity;
		// fillFieldDynamics looks values up by this id.
		this.idEntityOriginal = idEntity != null ? idEntity : entity != null ? entity.getId() : null;
	}

	/**
	 * Creates the entity through the service, not by calling a constructor, so the service can set
	 * defaults. The event reaches observers before the annotated insert-start methods run.
	 */
	@Override
	public void insertEnviroment() {
		this.entity = getService().createEntity(getClass().getSimpleName());
		entity.setTask((TaskBean) getTask().orElse(null));
		clearAllDataModelDetail();
		eventLoadInsert.fire(entity);
		AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentInsert.class, this);
	}

	/**
	 * The source entity is held while the details are cleared, then replaced by the copy from the
	 * service.
	 */
	@Override
	public void cloneEnviroment(final E entity) {
		this.entity = entity;
		clearAllDataModelDetail();
		this.entity = getService().cloneEntity(entity);
		// The parameter shadows the field, so the clone now held in this.entity is passed
		// explicitly to observers.
		eventLoadClone.fire(this.entity);
		AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentClone.class, this);
	}

	/**
	 * Keeps the given entity, clears the details, then notifies change observers before the
	 * annotated change-start methods.
	 */
	@Override
	public void changeEnviroment(final E entity) {
		this.entity = entity;
		clearAllDataModelDetail();
		eventLoadChange.fire(entity);
		AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentChange.class, this);
	}

	/**
	 * Same sequence as a change, but with the delete event and the delete-start methods.
	 */
	@Override
	public void deleteEnviroment(final E entity) {
		this.entity = entity;
		clearAllDataModelDetail();
		eventLoadDelete.fire(entity);
		AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentDelete.class, this);
	}

	@Override
	public void dynamicEnviroment(final E entity) {
		this.entity = entity;
		clearAllDataModelDetail();
		// A qualifier instance built at runtime lets one event object route to observers of a
		// specific dynamic id.
		final Annotation qualifier = new PelveRiaEventDataLoadDynamicQualifier(idDynamic);
		final Event<E> eventQualifier = eventLoadDynamic.select(qualifier);
		eventQualifier.fire(entity);
		AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataStartEnviromentDynamic.class, this);
	}

	/**
	 * On any failure the error is queued as a JSF message and AbortProcessingException stops the
	 * current event, so the end-task flag is left unchanged.
	 */
	@Override
	public void callEndTask() {
		try {
			validDataDetailDontSave();
			getEntity().setEndTaskWorkFlow(true);
		} catch (final Exception be) {
			JsfUtils.addMessageError(be);
			throw new AbortProcessingException();
		}
	}

	/**
	 * Mirror of callEndTask that marks the workflow task to stay open after saving.
	 */
	@Override
	public void callDontEndTask() {
		try {
			validDataDetailDontSave();
			getEntity().setEndTaskWorkFlow(false);
		} catch (final Exception be) {
			JsfUtils.addMessageError(be);
			throw new AbortProcessingException();
		}
	}

	/**
	 * firedSave is set before the try, so it stays true even if saving fails. Every exception,
	 * including the pending-detail ValidationException, becomes a JSF message and skips every
	 * later step.
	 */
	@Override
	public void callSave() {
		firedSave = true;
		try {
			validDataDetailDontSave();
			AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataBeforeSave.class, this);
			// Captured before persisting and restored afterwards, so the choice made by
			// callEndTask or callDontEndTask survives the service call and the reassignment from
			// change().
			final boolean endTaskWorkFlow = entity.isEndTaskWorkFlow();
			if (isStateInsert() || isStateClone()) {
				getService().insert(entity, groupsBeanValidation());
				// The dynamic-value helpers re-check the exact state, so in CLONE and DYNAMIC
				// states they write nothing.
				insertValueDynamics();
			} else if (isStateChange() || isStateDynamic()) {
				entity = getService().change(entity, groupsBeanValidation());
				changeValueDynamics();
			} else if (isStateDelete()) {
				getService().delete(entity, groupsBeanValidation());
				deleteValueDynamics();
			}
			entity.setEndTaskWorkFlow(endTaskWorkFlow);
			AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataAfterSave.class, this);
			// Four outcomes: message with redirect, message only, plain redirect, or nothing.
			if (isShowMessageSuccess()) {
				if (isRedirectPageAfterButtonSave()) {
					JavaScriptUtils.showMessageBodySuccessRedirect(getTitleSuccess(), getDescriptionSuccess(),
							getPageList());
				} else {
					JavaScriptUtils.showMessageBodySuccessNoRedirect(getTitleSuccess(), getDescriptionSuccess());
				}
			} else if (isRedirectPageAfterButtonSave()) {
				JsfUtils.redirect(getPageList());
			}

			// After an insert, switching to CHANGE and reloading makes a second press of save
			// update the row instead of inserting another.
			if ((isStateInsert() || isStateClone()) && isReloadEntity()) {
				actionCrud = ActionCrudType.CHANGE;
				entity = getService().loadCrud(entity.getId());
			}

		} catch (final Exception be) {
			JsfUtils.addMessageError(be);
		}
	}

	@Override
	public ActionCrudType getActionCrud() {
		return actionCrud;
	}

	/**
	 * Returns an empty label with no action, the dynamic menu label for dynamic actions, and
	 * otherwise the action's own description.
	 */
	@Override
	public String getLabelAction() {
		if (getActionCrud() == null) {
			return "";
		}
		return getActionCrud().isDynamic() ? labelDynamic() : getActionCrud().getDescription();
	}

	@Override
	public String getLabelButtonSave() {
		return BundleUtils.messageBundle(isStateDelete() ? "label.excluir" : "label.gravar");
	}

	@Override
	public String getLabelButtonCancel() {
		return BundleUtils.messageBundle("label.cancelar");
	}

	@Override
	public String getLabelButtonReturn() {
		return BundleUtils.messageBundle("label.voltar");
	}

	/**
	 * Cancel is offered in every state except CONSULT, where only Return appears; in a DYNAMIC
	 * state the action button comes from the command-link getters instead of Save.
	 */
	@Override
	public boolean isShowButtonCancel() {
		return isStateInsert() || isStateClone() || isStateChange() || isStateDelete() || isStateDynamic();
	}

	@Override
	public boolean isShowButtonReturn() {
		return isStateConsult();
	}

	@Override
	public boolean isShowButtonSave() {
		return isStateInsert() || isStateClone() || isStateChange();
	}

	@Override
	public boolean isShowButtonDelete() {
		return isStateDelete();
	}

	@Override
	public void callMethodDynamic() {
		callMethodDynamic(getMethodDynamic());
	}

	/**
	 * If the class declares a method with this name that takes the entity's class, the entity is
	 * passed; otherwise the method is called with no arguments. Unlike callSave, a disabled
	 * success message never leads to a plain redirect.
	 */
	@Override
	public void callMethodDynamic(final String method) {
		firedDynamic = true;
		try {
			if (ReflectionUtils.getMethod(getClass(), method, entity.getClass()) == null) {
				ReflectionUtils.executeMethod(this, method);
			} else {
				ReflectionUtils.executeMethod(this, method, entity);
			}

			if (isShowMessageSuccess()) {
				if (isRedirectPageAfterButtonSave()) {
					JavaScriptUtils.showMessageBodySuccessRedirect(getTitleSuccess(), getDescriptionSuccess(),
							getPageList());
				} else {
					JavaScriptUtils.showMessageBodySuccessNoRedirect(getTitleSuccess(), getDescriptionSuccess());
				}
			}
		} catch (final Exception be) {
			JsfUtils.addMessageError(be);
		}
	}

	@Override
	public String getTitleSuccess() {
		return BundleUtils.messageBundle("message.procedimentoRealizadoSucesso");
	}

	@Override
	public String getDescriptionSuccess() {
		return "";
	}

	/**
	 * Always passes the detail's row entity, and never redirects; whether a message is shown comes
	 * from the detail's annotation.
	 */
	@Override
	public void callMethodDynamic(final CrudDataDetail<E> dataDetail) {
		try {
			ReflectionUtils.executeMethod(this, dataDetail.getAnnotationDynamic().methodName(), dataDetail.getEntity());

			if (dataDetail.getAnnotationDynamic().showMessageSuccess()) {
				JavaScriptUtils.showMessageBodySuccessNoRedirect(getTitleSuccess(), getDescriptionSuccess());
			}
		} catch (final Exception be) {
			JsfUtils.addMessageError(be);
		}
	}

	/**
	 * When configured and a workflow is running, clearing the assignee releases the Camunda task
	 * so others can claim it before the user leaves for the list page.
	 */
	@Override
	public void processButtonCancel() {
		if (isRevokeTaskOnCancelReturn() && isStartedWorkFlow()) {
			getTask().ifPresent(t -> {
				final TaskService taskService = CDI.current().select(TaskService.class).get();
				taskService.setAssignee(t.getId(), null);
			});
		}
		this.firedCancel = true;
		JsfUtils.redirect(getPageList());
	}

	/**
	 * Same as cancel except for the flag it sets, which lets callers tell the two exits apart.
	 */
	@Override
	public void processButtonReturn() {
		if (isRevokeTaskOnCancelReturn() && isStartedWorkFlow()) {
			getTask().ifPresent(t -> {
				final TaskService taskService = CDI.current().select(TaskService.class).get();
				taskService.setAssignee(t.getId(), null);
			});
		}
		this.firedReturn = true;
		JsfUtils.redirect(getPageList());
	}

	/**
	 * Each state test is null-safe and false when no action is set.
	 */
	@Override
	public boolean isStateInsert() {
		return getActionCrud() != null && getActionCrud().isInsert();
	}

	@Override
	public boolean isStateClone() {
		return getActionCrud() != null && getActionCrud().isClone();
	}

	@Override
	public boolean isStateChange() {
		return getActionCrud() != null && getActionCrud().isChange();
	}

	@Override
	public boolean isStateConsult() {
		return getActionCrud() != null && getActionCrud().isConsult();
	}

	@Override
	public boolean isStateDelete() {
		return getActionCrud() != null && getActionCrud().isDelete();
	}

	@Override
	public boolean isStateDynamic() {
		return getActionCrud() != null && getActionCrud().isDynamic();
	}

	/**
	 * Expects actionCrud to be non-null. The link is rebuilt from the annotation on every call,
	 * with the page's controller and entity bound to it.
	 */
	@Override
	public CommandLink getCommandLinkDynamicAction() {
		if (!getActionCrud().isDynamic()) {
			return null;
		}
		if (annotationDynamic == null) {
			return null;
		}

		return GenerateCommandLink.createCommandLink(this, entity, annotationDynamic.id(),
				annotationDynamic.labelButton(), annotationDynamic.styleClass(),
				annotationDynamic.nameMethodDataController(), annotationDynamic.evaluateRendered(),
				annotationDynamic.evaluateDisabled(), annotationDynamic.onClick(), annotationDynamic.onStart(),
				annotationDynamic.onError(), annotationDynamic.onComplete());
	}

	/**
	 * No-op: the getter rebuilds the link each time, so a component pushed back from the view is
	 * discarded.
	 */
	@Override
	public void setCommandLinkDynamicAction(final CommandLink commandLink) {
		// Nothing
	}

	/**
	 * Same link as the dynamic action, differing only in the label shown for the variant that
	 * keeps the task open.
	 */
	@Override
	public CommandLink getCommandLinkDynamicDontSaveTaskAction() {
		if (!getActionCrud().isDynamic()) {
			return null;
		}
		if (annotationDynamic == null) {
			return null;
		}
		return GenerateCommandLink.createCommandLink(this, entity, annotationDynamic.id(),
				annotationDynamic.labelButtonDontEndTask(), annotationDynamic.styleClass(),
				annotationDynamic.nameMethodDataController(), annotationDynamic.evaluateRendered(),
				annotationDynamic.evaluateDisabled(), annotationDynamic.onClick(), annotationDynamic.onStart(),
				annotationDynamic.onError(), annotationDynamic.onComplete());
	}

	@Override
	public void setIconDynamicAction(final String iconDynamicAction) {
		// Nothing
	}

	/**
	 * Expects actionCrud to be non-null; returns null outside a dynamic state or without an
	 * annotation.
	 */
	@Override
	public String getIconDynamicAction() {
		if (!getActionCrud().isDynamic()) {
			return null;
		}
		if (annotationDynamic == null) {
			return null;
		}
		return annotationDynamic.icon();
	}

	@Override
	public void setCommandLinkDynamicDontSaveTaskAction(final CommandLink commandLink) {
		// Nothing
	}

	@Override
	public String getIdDynamicAction() {
		return idDynamic;
	}

	/**
	 * Null when no dynamic annotation was transferred; callMethodDynamic() passes this name on.
	 */
	@Override
	public String getMethodDynamic() {
		return annotationDynamic == null ? null : annotationDynamic.nameMethodDataController();
	}

	/**
	 * Expects annotationDynamic to be set, unlike getMethodDynamic.
	 */
	@Override
	public boolean isConfirmationDynamic() {
		return this.annotationDynamic.confirmation();
	}

	@Override
	public String getHeaderConfirmationDynamic() {
		return BundleUtils.messageBundle(this.annotationDynamic.headerConfirmation());
	}

	@Override
	public String getMessageConfirmationDynamic() {
		return BundleUtils.messageBundle(this.annotationDynamic.messageConfirmation());
	}

	@Override
	public void blockedMaster() {
		setBlockedMaster(true);
	}

	@Override
	public void blockedDetail() {
		setBlockedDetail(true);
	}

	/**
	 * Blocks both parts; nothing here unblocks them again.
	 */
	@Override
	public void blockedMasterDetail() {
		blockedMaster();
		blockedDetail();
	}

	/**
	 * Show-data annotations are searched first and win when both kinds carry the same id. A direct
	 * annotation invokes its method with the row. When neither matches, nothing happens.
	 */
	@Override
	public void processMethodDynamicDataDetail(final CrudDataDetail<E> dataDetail, final String idDynamic,
			final E linhaTabela) {

		final Optional<PelveRiaDynamicDetailShowDataController> archDynamicMenuDataDetailWithDataAction = getArchDynamicDetailShowDataAction(
				idDynamic);
		if (archDynamicMenuDataDetailWithDataAction.isPresent()) {
			dataDetail.dynamic(linhaTabela, archDynamicMenuDataDetailWithDataAction.get());
			return;
		}
		final Optional<PelveRiaDynamicDetailDirectController> archDynamicMenuDataDetailNoDataAction = getArchDynamicDetailDirectAction(
				idDynamic);
		if (archDynamicMenuDataDetailNoDataAction.isPresent()) {
			try {
				ReflectionUtils.executeMethod(this, archDynamicMenuDataDetailNoDataAction.get().methodName(),
						linhaTabela);
			} catch (final InvocationTargetException | IllegalAccessException ex) {
				// A BaseException thrown by the invoked method is unwrapped so the business error
				// keeps its own type and message inside the ReflectionException.
				if (ex.getCause() != null && BaseException.class.isAssignableFrom(ex.getCause().getClass())) {
					throw new ReflectionException((BaseException) ex.getCause());
				}
				throw new ReflectionException(ex);
			}
		}
	}

	@Override
	public boolean isFiredCancel() {
		return firedCancel;
	}

	@Override
	public boolean isFiredReturn() {
		return firedReturn;
	}

	@Override
	public boolean isFiredSave() {
		return firedSave;
	}

	@Override
	public boolean isFiredDynamic() {
		return firedDynamic;
	}

	/**
	 * Only the fields declared on the runtime subclass are scanned, not inherited ones. Any detail
	 * whose action is not CONSULT counts as unsaved.
	 */
	public void validDataDetailDontSave() {
		final List<String> detailsDontSave = new ArrayList<>();
		for (final Field field : getClass().getDeclaredFields()) {
			if (CrudDataDetail.class.isAssignableFrom(field.getType())) {
				final CrudDataDetail<?> executeMethod = (CrudDataDetail<?>) ReflectionUtils.getValueByField(this, field);
				if (!ActionCrudType.CONSULT.equals(executeMethod.getAction())) {
					// Builds the bundle key from the class name: for example OrderItemEntity
					// becomes OrderItem, then orderItem, then label.orderItem. Note that replace
					// removes every occurrence of Entity in the name.
					String nameEntityBundle = executeMethod.getEntity().getClass().getSimpleName()
							.replace("Entity", "");
					nameEntityBundle = nameEntityBundle.substring(0, 1).toLowerCase()
							.concat(nameEntityBundle.substring(1));
					detailsDontSave.add("label." + nameEntityBundle);
				}
			}
		}

		if (!detailsDontSave.isEmpty()) {
			// The resolved labels are joined with ", " into a single parameter of the message.
			throw new ValidationException(BundleUtils.messageBundleParam("message.dadosPendenteSemSalvar",
					detailsDontSave.stream().map(BundleUtils::messageBundle).collect(Collectors.joining(", "))));
		}
	}

	/**
	 * Returns the fields of one row sorted by column, or an empty list when dynamic columns are
	 * off.
	 */
	@Override
	public List<FieldDynamicEntity> listFieldDynamics(final int row) {
		if (!isUsageDynamicColumn()) {
			return List.of();
		}
		return fieldDynamics.stream()//
				.filter(f -> f.getRow().intValue() == row)//
				.sorted(Comparator.comparing(FieldDynamicEntity::getColumn))//
				.collect(Collectors.toList());
	}

	/**
	 * Rows are distinct and in first-seen order, which is ascending because the list is ordered by
	 * row: rows 1,1,2,3,3 give 1,2,3.
	 */
	@Override
	public List<Integer> getRowsDynamics() {
		if (!isUsageDynamicColumn()) {
			return List.of();
		}
		return fieldDynamics.stream()//
				.map(FieldDynamicEntity::getRow)//
				.distinct()//
				.collect(Collectors.toList());
	}

	/**
	 * Uses the single-argument loadCrud, without the controller's class name that configVariables
	 * passes.
	 */
	@Override
	public void reloadEntity() {
		entity = getService().loadCrud(entity.getId());
	}

	/**
	 * Reads the stored versionRegister of the current row and copies it into the in-memory entity
	 * only when it is pessimistic; the query runs for any entity.
	 */
	@Override
	public void updateVersionRegistry() {
		final Integer version = ClientJpqlBuilder.newInstance(classEntity())//
				.select("versionRegister")//
				.where()//
				.equalsTo(classEntity(), entity)//
				.collect()//
				.single(Integer.class);
		if (entity instanceof ICrudPessimistEntity) {
			((ICrudPessimistEntity) entity).setVersionRegister(version);
		}
	}

	/**
	 * Annotations may repeat on a field; if several share the id, which one findAny returns is not
	 * specified.
	 */
	private Optional<PelveRiaDynamicDetailShowDataController> getArchDynamicDetailShowDataAction(final String idDynamic) {
		return Arrays.stream(getClass().getDeclaredFields())//
				.filter(f -> f.getAnnotationsByType(PelveRiaDynamicDetailShowDataController.class) != null)
				.flatMap(f -> Arrays.stream(f.getAnnotationsByType(PelveRiaDynamicDetailShowDataController.class)))//
				.filter(f2 -> f2.id().equals(idDynamic))//
				.findAny();
	}

	private Optional<PelveRiaDynamicDetailDirectController> getArchDynamicDetailDirectAction(final String idDynamic) {
		return Arrays.stream(getClass().getDeclaredFields())//
				.filter(f -> f.getAnnotationsByType(PelveRiaDynamicDetailDirectController.class) != null)
				.flatMap(f -> Arrays.stream(f.getAnnotationsByType(PelveRiaDynamicDetailDirectController.class)))//
				.filter(f2 -> f2.id().equals(idDynamic))//
				.findAny();
	}

	/**
	 * Order of precedence: the transferred menu label, then the annotation's bundle key when it is
	 * not empty, then the generic DYNAMIC description.
	 */
	private String labelDynamic() {
		if (labelMenuDynamic != null) {
			return labelMenuDynamic;
		} else if (!annotationDynamic.labelMenu().isEmpty()) {
			return BundleUtils.messageBundle(annotationDynamic.labelMenu());
		}
		return ActionCrudType.DYNAMIC.getDescription();
	}

	/**
	 * Field definitions are keyed by the current page name. In INSERT no stored values exist yet,
	 * so they are not read.
	 */
	private void fillFieldDynamics() {
		if (!isUsageDynamicColumn()) {
			return;
		}

		final String pageAtual = JsfUtils.getOnlyNamePageCurrent();

		this.fieldDynamics = FieldDynamicJpqlBuilder.newInstance()//
				.orderBy(FieldOrder.asc(FieldDynamicEntity_.row), FieldOrder.asc(FieldDynamicEntity_.column))//
				.where()//
				.equalsTo(FieldDynamicEntity_.page, pageAtual)//
				.collect()//
				.list();

		if (!isStateInsert()) {
			for (final FieldDynamicEntity fieldDynamic : fieldDynamics) {
				// At most one stored value is used per field; if several match, any one of them
				// may be returned.
				ValueDynamicJpqlBuilder.newInstance().where()//
						.equalsTo(ValueDynamicEntity_.fieldDynamic, fieldDynamic)//
						.and()//
						.equalsTo(ValueDynamicEntity_.entityId, idEntityOriginal)//
						.collect()//
						.any()//
						.ifPresent(vd -> fieldDynamic.setValue(vd.getValue()));
			}
		}
	}

	private void insertValueDynamics() {
		if (isUsageDynamicColumn() && isStateInsert()) {
			insertDynamics();
		}
	}

	/**
	 * Replaces rather than updates: removing all of the entity's values and writing them again
	 * leaves exactly one row per field.
	 */
	private void changeValueDynamics() {
		if (isUsageDynamicColumn() && isStateChange()) {
			deleteDynamics();
			insertDynamics();
		}
	}

	private void deleteValueDynamics() {
		if (!isUsageDynamicColumn()) {
			return;
		}

		deleteDynamics();
	}

	/**
	 * Removes only values of this page's fields for the current entity id; skipped when the page
	 * defines no fields.
	 */
	private void deleteDynamics() {
		if (isUsageDynamicColumn() && !fieldDynamics.isEmpty()) {
			final List<ValueDynamicEntity> valueDynamics = ValueDynamicJpqlBuilder.newInstance().where()//
					.contains(ValueDynamicEntity_.fieldDynamic, fieldDynamics)//
					.and()//
					.equalsTo(ValueDynamicEntity_.entityId, getEntity().getId())//
					.collect()//
					.list();
			valueDynamicService.delete(valueDynamics);
		}
	}

	/**
	 * Writes one value row per field, including fields whose value is null. The binary value is
	 * copied only for binary fields, and the entity id is read after callSave has run the service
	 * call.
	 */
	private void insertDynamics() {
		if (!isUsageDynamicColumn()) {
			return;
		}
		final List<ValueDynamicEntity> valueDynamics = new ArrayList<>();
		for (final FieldDynamicEntity fieldDynamic : fieldDynamics) {
			final ValueDynamicEntity valueDynamic = valueDynamicService.createEntityFromFieldDynamic(fieldDynamic);
			if (fieldDynamic.isBinary()) {
				valueDynamic.setValueBinary(fieldDynamic.getValueBinary());
			}
			valueDynamic.setValue(fieldDynamic.getValue());
			valueDynamic.setEntityId(getEntity().getId());

			valueDynamics.add(valueDynamic);
		}

		valueDynamicService.insert(valueDynamics);
	}

}
