package br.com.pelveria.crud.manager;

import br.com.pelveria.util.LogUtils;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Business class manager's factory for non-injected beans.
 */
public final class ManagerFactory {

	public static final String PREFIXO_LOOKUP = "java:module/";

	private ManagerFactory() {
	}

	/**
	 * Create a manager with the standard naming convention so that the container
	 * knows how to locate JEE components from a non-injected context (e.g. lambda).
	 * 
	 * @param <T>    Manager type
	 * @param classe Class type
	 * 
	 * @return Manager instance
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Class<T> classe) {
		// Tries three names in order. For ICommunicationManager these are
		// java:module/ICommunicationManager, then java:module/CommunicationManager, then
		// java:module/CommunicationManagerImpl.
		String nomeLookup = PREFIXO_LOOKUP + classe.getSimpleName();
		try {
			return (T) new InitialContext().lookup(nomeLookup);
		} catch (NamingException e) {
			LogUtils.generate(e);
		}

		// try without the interface
		try {
			// Removes the "I" after the slash. A name without that prefix is left unchanged, so
			// the same lookup repeats.
			nomeLookup = nomeLookup.replace("/I", "/");
			return (T) new InitialContext().lookup(nomeLookup);
		} catch (NamingException e1) {
			LogUtils.generate(e1);
		}

		// try with the implementation
		try {
			nomeLookup = nomeLookup.concat("Impl");
			return (T) new InitialContext().lookup(nomeLookup);
		} catch (NamingException e2) {
			LogUtils.generate(e2);
		}
		// Each failed lookup is only logged, and null is returned when all three fail.
		return null;
	}

}
