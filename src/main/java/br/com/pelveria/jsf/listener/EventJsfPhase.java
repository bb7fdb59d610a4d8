/*
 * Turns every JSF lifecycle phase into a CDI event. Before and after each phase the listener
 * builds two qualifier literals, one for before or after and one for the phase, and fires the
 * PhaseEvent with both through the injected Event. After firing it may write a log line: a
 * subclass switches logging on through saveLog, and system properties then choose between a phase
 * trace and a page trace.
 */
package br.com.pelveria.jsf.listener;

import br.com.pelveria.core.annotation.PelveRiaJsfEventAfter;
import br.com.pelveria.core.annotation.PelveRiaJsfEventApplyRequestValues;
import br.com.pelveria.core.annotation.PelveRiaJsfEventBefore;
import br.com.pelveria.core.annotation.PelveRiaJsfEventInvokeApplication;
import br.com.pelveria.core.annotation.PelveRiaJsfEventProcessValidations;
import br.com.pelveria.core.annotation.PelveRiaJsfEventRenderResponse;
import br.com.pelveria.core.annotation.PelveRiaJsfEventRestoreView;
import br.com.pelveria.core.annotation.PelveRiaJsfEventUpdateModelValues;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.util.LogUtils;

import java.lang.annotation.Annotation;

import jakarta.enterprise.event.Event;
import jakarta.enterprise.util.AnnotationLiteral;
import jakarta.faces.event.PhaseEvent;
import jakarta.faces.event.PhaseId;
import jakarta.faces.event.PhaseListener;
import jakarta.inject.Inject;

public abstract class EventJsfPhase implements PhaseListener {

	/**
	 * select returns a narrowed child each time, so this field stays unqualified and is shared by
	 * all phases.
	 */
	@Inject
	private Event<PhaseEvent> event;

	/**
	 * Gate for both log lines; returning false skips them whatever the system properties say.
	 */
	protected abstract boolean saveLog();

	/**
	 * ANY_PHASE makes JSF call beforePhase and afterPhase around each of the six phases.
	 */
	public PhaseId getPhaseId() {
		return PhaseId.ANY_PHASE;
	}

	public void afterPhase(PhaseEvent event) {
		executeEvent(event, new AnnotationLiteral<PelveRiaJsfEventAfter>() {});
	}

	public void beforePhase(PhaseEvent event) {
		executeEvent(event, new AnnotationLiteral<PelveRiaJsfEventBefore>() {});
	}

	public void executeEvent(PhaseEvent phaseEvent, Annotation qualifyBeforeAfter) {
		Annotation qualifyPhase = getQualifyPhase(phaseEvent);

		// Only the Before literal counts as before; any other qualifier is logged as AFTER.
		boolean before = qualifyBeforeAfter.annotationType() == PelveRiaJsfEventBefore.class;

		// An observer is notified when its qualifiers are a subset of these two, so one that
		// declares only the Before qualifier hears the start of every phase. fire is synchronous,
		// so all observers finish before the log line is written.
		event.select(qualifyBeforeAfter)
				.select(qualifyPhase)
				.fire(phaseEvent);

		printLogPhaseJsf(phaseEvent, before);
	}

	private void printLogPhaseJsf(PhaseEvent phaseEvent, boolean before) {
		if (saveLog()) {
			// The phase trace is off by default and is written only when PELVERIA.LOG.PHASEJSF is
			// exactly "S".
			if (System.getProperty("PELVERIA.LOG.PHASEJSF", "N").equals("S")) {
				LogUtils.generate("PHASE " + phaseEvent.getPhaseId().getOrdinal() + " "
						+ phaseEvent.getPhaseId().getName() + " "
						+ (before ? "BEFORE" : "AFTER"));
			}
			// The page line is written once per request, after rendering, and unlike the phase
			// trace it is on unless PELVERIA.LOG.PAGE is set to something other than S.
			if (PhaseId.RENDER_RESPONSE.equals(phaseEvent.getPhaseId()) && !before
					&& System.getProperty("PELVERIA.LOG.PAGE", "S").equals("S")) {

				String applicationContextPath = phaseEvent.getFacesContext().getExternalContext().getApplicationContextPath();
				String requestServletPath = phaseEvent.getFacesContext().getExternalContext().getRequestServletPath();
				String contextPath = applicationContextPath + requestServletPath;

				UserInformation userInformation = UserInformation.getInstance();
				// With no user the line starts with a space, e.g. context path /app and servlet
				// path /index.xhtml give " PAGE: /app/index.xhtml".
				LogUtils.generate((userInformation.isExists() ? "USER: " + userInformation.get().getLogin() : "") + " PAGE: " + contextPath);
			}
		}
	}

	private Annotation getQualifyPhase(PhaseEvent phaseEvent) {
		Annotation qualifyPhase = null;
		if (PhaseId.RESTORE_VIEW.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventRestoreView>() {};
		} else if (PhaseId.APPLY_REQUEST_VALUES.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventApplyRequestValues>() {};
		} else if (PhaseId.PROCESS_VALIDATIONS.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventProcessValidations>() {};
		} else if (PhaseId.UPDATE_MODEL_VALUES.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventUpdateModelValues>() {};
		} else if (PhaseId.INVOKE_APPLICATION.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventInvokeApplication>() {};
		} else if (PhaseId.RENDER_RESPONSE.equals(phaseEvent.getPhaseId())) {
			qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventRenderResponse>() {};
		}
		return qualifyPhase;
	}

}
