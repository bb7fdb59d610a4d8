package br.com.pelveria.cdi;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.spi.CDI;
import javax.faces.context.FacesContext;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Informações da aplicação.<br>
 * Se tiver sessão ativa irá salvar na sessão com o prefixo dado: nome do
 * ClassLoader + Key<br>
 * Se não tiver sessão ativa irá salvar no escopo global com o prefixo nome do
 * ClassLoader + Thread + Key.<br>
 * O salvar da regra acima visa manter a thread não compartilhado o mesmo dado.
 */
@Named
@ApplicationScoped
public class GlobalInformation implements Serializable {

	/**
	 * Holds values only when no request session is reachable; keys carry the class loader and
	 * thread names so each thread keeps its own entries.
	 */
	private Map<String, Serializable> map = Collections.synchronizedMap(new HashMap<>());

	/**
	 * Recuperar a instancia do singleton.
	 * @return instancia unica
	 */
	public static GlobalInformation getInstance() {
		return CDI.current().select(GlobalInformation.class).get();
	}

	/**
	 * Any exception while reaching the session falls back to the map: no current FacesContext, or
	 * no existing session, which makes getSession(false) return null.
	 */
	public void set(String key, Serializable value) {
		try {
			getSession(false).setAttribute(getKeySession(key), value);
		} catch (Exception ex) {
			map.put(getKeyGlobal(key), value);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		try {
			return (T) getSession(false).getAttribute(getKeySession(key));
		} catch (Exception ex) {
			return (T) map.get(getKeyGlobal(key));
		}
	}

	public boolean exists(String key) {
		try {
			// A session created during this request counts as not holding the key, even if set
			// earlier in the same request.
			return !getSession(false).isNew() && getSession(false).getAttribute(getKeySession(key)) != null;
		} catch (Exception ex) {
			return map.get(getKeyGlobal(key)) != null;
		}
	}

	public void remove(String key) {
		try {
			getSession(false).removeAttribute(getKeySession(key));
		} catch (Exception ex) {
			map.remove(getKeyGlobal(key));
		}
	}

	/**
	 * True only inside a JSF request that already has a session.
	 */
	public boolean isSession() {
		try {
			getSession(false).getId();
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * With a session, invalidates it entirely, dropping every attribute and not just prefixed
	 * ones; otherwise removes only this class loader and thread's entries.
	 */
	public void clear() {
		if (isSession()) {
			getSession(false).invalidate();
		} else {
			// Keys are collected first so the map is not modified while its key set is being
			// streamed.
			synchronized (map) {
				List<String> listRemove = map.keySet().stream().filter(k -> k.startsWith(getKeyGlobalStart()))
						.collect(Collectors.toList());
				listRemove.forEach(k -> map.remove(k));
			}
		}
	}

	private String getKeySession(String key) {
		return getKeySessionStart().concat(key);
	}

	private String getKeySessionStart() {
		// Key format: loader "app" and key "user" give "app_user".
		String name = Thread.currentThread().getContextClassLoader().getName();
		return name.concat("_");
	}

	private String getKeyGlobal(String key) {
		return getKeyGlobalStart().concat(key);
	}

	/**
	 * Same loader "app", thread "main" and key "user" give "app_main_user".
	 */
	private String getKeyGlobalStart() {
		String name = Thread.currentThread().getContextClassLoader().getName();
		String nameThread = Thread.currentThread().getName();
		return name.concat("_").concat(nameThread).concat("_");
	}

	/**
	 * With false no session is created; null comes back when none exists.
	 */
	private static HttpSession getSession(boolean create) {
		return getRequest().getSession(create);
	}

	private static HttpServletRequest getRequest() {
		return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	}

}
