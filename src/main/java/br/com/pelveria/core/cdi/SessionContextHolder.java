package br.com.pelveria.core.cdi;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

/**
 * Storage for session context that uses the HTTP session when available.
 *
 * <p>When an HTTP session exists, data is stored in it. Without an HTTP
 * session, data is stored in a ThreadLocal as a fallback. The Spring request
 * is looked up by reflection, so Spring is not required on the classpath.</p>
 */
public class SessionContextHolder {

    /** ThreadLocal storage to support non-HTTP (Faces) scenarios. */
    private static final ThreadLocal<Map<String, Object>> THREAD_LOCAL_CONTEXT =
            ThreadLocal.withInitial(HashMap::new);

    /**
     * Checks whether the application is running in a Session-enabled context.
     * 
     * <p>
     * Detection is performed as follows:
     * </p>
     * <ul>
     * <li>Checks if a Spring request is present (via ServletRequestAttributes)</li>
     * <li>Falls back to CDI HttpServletRequest lookup if Spring is not present</li>
     * <li>Verifies that the request has an active Session</li>
     * </ul>
     * 
     * @return true if there is an active HTTP session; false otherwise
     */
    public static boolean isSession() {
        return getHttpSession().isPresent();
    }

    /**
     * Saves a value in the current session or ThreadLocal.
     * 
     * With an HTTP session: stored only in the HTTP session. Without an HTTP
     * session: stored only in ThreadLocal.
     * 
     * @param name  Name of the attribute
     * @param value Value of the attribute
     */
    public static void setAttribute(String name, Object value) {

        Optional<HttpSession> httpSession = getHttpSession();

        // The store is chosen again on every call. A value written before a session exists stays
        // in the ThreadLocal and is not read back once a session appears.
        if (httpSession.isPresent()) {
            httpSession.get().setAttribute(name, value);
        } else {
            // Non-HTTP JSF: use ThreadLocal only
            THREAD_LOCAL_CONTEXT.get().put(name, value);
        }

    }

    /**
     * Retrieves an attribute from the current session or ThreadLocal.
     * 
     * Reads from the HTTP session when one is present, otherwise from the
     * ThreadLocal.
     * 
     * @param name Name of the attribute
     * @return Attribute value or null if not found
     */
    public static Object getAttribute(String name) {
        Optional<HttpSession> httpSession = getHttpSession();

        if (httpSession.isPresent()) {
            return httpSession.get().getAttribute(name);
        }

        return THREAD_LOCAL_CONTEXT.get().get(name);
    }

    /**
     * Fetches an attribute and casts it to the given type.
     * 
     * @param name Attribute name
     * @param type Expected type
     * @return Attribute value cast to the requested type, or null if not present or
     *         invalid type
     */
    public static <T> T getAttribute(String name, Class<T> type) {
        Object value = getAttribute(name);
        // A value of another type yields null rather than a ClassCastException, so callers cannot
        // tell a wrong type from a missing attribute.
        return value != null && type.isInstance(value) ? (T) value : null;
    }

    /**
     * Removes an attribute from the current session or ThreadLocal.
     * 
     * @param name Name of the attribute to remove
     */
    public static void removeAttribute(String name) {
        Optional<HttpSession> httpSession = getHttpSession();
        if (httpSession.isPresent()) {
            httpSession.get().removeAttribute(name);
        } else {
            THREAD_LOCAL_CONTEXT.get().remove(name);
        }
    }

    /**
     * Clears the ThreadLocal context for the current thread.
     * 
     * Removes all ThreadLocal attributes, but does NOT affect HTTP session.
     */
    public static void clearThreadLocalContext() {
        // remove() drops the whole map for this thread, so pooled threads do not carry attributes
        // into later work.
        THREAD_LOCAL_CONTEXT.remove();
    }

    /**
     * Checks if an active HTTP session is present.
     * 
     * @return true if HTTP session is active, false otherwise
     */
    public static boolean hasHttpSession() {
        return getHttpSession().isPresent();
    }

    // ==================== Private Methods ====================

    /**
     * Retrieves the HTTP session if present.
     * 
     * Priority: 1. Spring RequestContextHolder (if Spring MVC context exists) 2.
     * CDI HttpServletRequest (Faces context)
     * 
     * @return Optional containing HttpSession if present, empty otherwise
     */
    private static Optional<HttpSession> getHttpSession() {

        try {

            // tenta Spring
            Object springRequest = getSpringRequest();
            // Once a Spring request is found, its answer is final: an empty result here is
            // returned without trying the CDI lookup. If getSession throws, control falls through
            // to the CDI lookup instead.
            if (springRequest instanceof HttpServletRequest) {
                HttpServletRequest request = (HttpServletRequest) springRequest;
                // getSession(false) never creates a session, so a request without a session leads
                // to ThreadLocal storage instead of a new session.
                HttpSession session = request.getSession(false);
                return Optional.ofNullable(session);
            }

        } catch (Exception e) {
            // ignora
        }

        try {

            // fallback JSF
            HttpServletRequest request = getCDIRequest();
            // A null request leaves the method with an empty result.
            if (request != null) {
                HttpSession session = request.getSession(false);
                return Optional.ofNullable(session);
            }

        } catch (Exception e) {
            // ignora
        }

        return Optional.empty();
    }

    /**
     * Returns the Spring request via reflection.
     *
     * @return Spring HttpServletRequest or null if not available
     */
    private static Object getSpringRequest() {
        try {

            Class<?> requestContextHolderClass = Class
                    .forName("org.springframework.web.context.request.RequestContextHolder");

            Class<?> servletRequestAttributesClass = Class
                    .forName("org.springframework.web.context.request.ServletRequestAttributes");

            // Static method, so the target is null. If the Spring classes are absent,
            // Class.forName throws and the catch returns null.
            Object requestAttributes = requestContextHolderClass.getMethod("getRequestAttributes").invoke(null);

            if (requestAttributes == null || !servletRequestAttributesClass.isInstance(requestAttributes)) {
                return null;
            }

            // The result is an Object; getHttpSession only uses it if it is an HttpServletRequest.
            return servletRequestAttributesClass.getMethod("getRequest").invoke(requestAttributes);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Retrieves the CDI HttpServletRequest (fallback for Faces context).
     * 
     * @return CDI HttpServletRequest if available, null otherwise
     */
    private static HttpServletRequest getCDIRequest() {

        try {

            Class<?> cdcClass = Class.forName("jakarta.enterprise.inject.spi.CDI");

            Object cdi = cdcClass.getMethod("current").invoke(null);

            // select(Class, Annotation...) is a varargs method, so reflection must pass an
            // explicit array. The empty array means no qualifiers.
            Object request = cdi.getClass()
                    .getMethod("select", Class.class, Annotation[].class)
                    .invoke(cdi, HttpServletRequest.class, new Annotation[0]);

            // get() throws when no request bean can be resolved, for example outside a request;
            // the catch turns that into null.
            return (HttpServletRequest) request.getClass().getMethod("get").invoke(request);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clears all data (session + ThreadLocal).
     * 
     * Removes all context ThreadLocal attributes AND invalidates the HTTP session.
     * Use with caution.
     */
    public static void clear() {
        // Sempre limpa o que está no próprio ThreadLocal
        THREAD_LOCAL_CONTEXT.remove();
        THREAD_LOCAL_CONTEXT.get().clear();

        // E invalida a sessão HTTP se existir
        getHttpSession().ifPresent(HttpSession::invalidate);
    }
}
