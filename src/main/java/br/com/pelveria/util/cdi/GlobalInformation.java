/*
 * Stores key/value pairs in the current SessionInformation when one can be resolved, and otherwise
 * in the shared ApplicationInformation under keys prefixed with the current thread's name. Each
 * operation first tries the session bean and falls back on any exception, so callers need not know
 * whether a session is active.
 */
package br.com.pelveria.util.cdi;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.inject.Named;

@Named
@ApplicationScoped
public class GlobalInformation implements Serializable {

    @Inject
    private Instance<ApplicationInformation> applicationInformation;
    @Inject
    private Instance<SessionInformation> sessionInformation;

    public void set(String key, Serializable value) {
        try {
            sessionInformation.get().put(key, value);
        } catch (Exception ex) {
            applicationInformation.get().put(getKeyGlobalInformation(key), value);
        }
    }

    public <T> T get(String key) {
        try {
            // The cast is unchecked, so a value of the wrong type fails where the caller uses it
            // as T, not here.
            return (T) sessionInformation.get().get(key);
        } catch (Exception ex) {
            return (T) applicationInformation.get().get(getKeyGlobalInformation(key));
        }
    }

    public boolean exists(String key) {
        try {
            return sessionInformation.isUnsatisfied()
                    ? applicationInformation.get().get(getKeyGlobalInformation(key)) != null
                    : sessionInformation.get().get(key) != null;
        } catch (Exception ex) {
            return applicationInformation.get().get(getKeyGlobalInformation(key)) != null;
        }
    }

    public void remove(String key) {
        try {
            sessionInformation.get().remove(key);
        } catch (Exception ex) {
            applicationInformation.get().remove(getKeyGlobalInformation(key));
        }
    }

    public boolean isSession() {
        try {
            // Calling any method forces the session instance to be resolved, which throws when no
            // session is available.
            sessionInformation.get().toString();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public void clear() {
        if (isSession())
            sessionInformation.get().clear();
        else {
            // Matching keys are collected first, so removal does not touch the key set while it is
            // being streamed; thread "worker-1" removes "worker-1_user" but not "worker-2_user".
            List<String> listRemove = applicationInformation.get().getKeys().stream().filter(k -> k.startsWith(getKeyStart())).collect(Collectors.toList());
            listRemove.forEach(k -> applicationInformation.get().remove(k));
        }
    }

    public static GlobalInformation getInstance() {
        // Lets code that is not injected look up the bean from the current CDI container.
        return CDI.current().select(GlobalInformation.class).get();
    }

    private String getKeyGlobalInformation(String key) {
        // Key "user" on thread "main" becomes "main_user".
        return getKeyStart().concat(key);
    }

    // Without a session, application-scoped keys are prefixed with the current thread's name
    private String getKeyStart() {
        return Thread.currentThread().getName().concat("_");
    }

}
