/*
 * Traces the JSF request lifecycle by handing LogUtils.generate a BEGIN text before each phase and
 * an END text after it, e.g. "RENDER_RESPONSE 6 BEGIN".
 */
package br.com.pelveria.jsf.listener;

import br.com.pelveria.util.LogUtils;

import jakarta.faces.event.PhaseEvent;
import jakarta.faces.event.PhaseId;
import jakarta.faces.event.PhaseListener;

public class FaseJsfListener implements PhaseListener {

	@Override
	public PhaseId getPhaseId() {
		// ANY_PHASE makes beforePhase and afterPhase run for every lifecycle phase rather than a
		// single one.
		return PhaseId.ANY_PHASE;
	}

	@Override
	public void beforePhase(PhaseEvent event) {
		LogUtils.generate(event.getPhaseId() + " BEGIN");
	}

	@Override
	public void afterPhase(PhaseEvent event) {
		LogUtils.generate(event.getPhaseId() + " END");
	}
}
