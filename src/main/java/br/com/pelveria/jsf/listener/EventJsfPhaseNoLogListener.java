/*
 * Fires the same qualified phase events but never writes a log line.
 */
package br.com.pelveria.jsf.listener;

public class EventJsfPhaseNoLogListener extends EventJsfPhase {

	@Override
	protected boolean saveLog() {
		return false;
	}

}
