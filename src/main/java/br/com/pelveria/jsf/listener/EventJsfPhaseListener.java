/*
 * Enables both log lines; the system properties still decide which ones are written.
 */
package br.com.pelveria.jsf.listener;

public class EventJsfPhaseListener extends EventJsfPhase {

	@Override
	protected boolean saveLog() {
		return true;
	}

}
