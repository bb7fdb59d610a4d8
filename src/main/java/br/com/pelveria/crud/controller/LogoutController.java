package br.com.pelveria.crud.controller;

import br.com.pelveria.core.annotation.PelveRiaEventLogoutAfter;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;

import java.io.IOException;
import java.io.Serializable;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.event.Event;
import jakarta.inject.Inject;
import jakarta.inject.Named;
import jakarta.servlet.http.HttpServletRequest;

/**
 * Bean usado para fazer logout no sistema!
 * Request scoped: a view-scoped bean invalidating the session while it is created failed, as the
 * view scope then needed the session to store it.
 */
@Named
@RequestScoped
public class LogoutController implements Serializable{

    @Inject
    @PelveRiaEventLogoutAfter
    private Event<HttpServletRequest> eventLogoutAfter;

    /**
     * The logout runs as soon as the bean is created, so any view that references it ends the
     * session.
     */
    @PostConstruct
    private void init() {
        redirectLogin();
    }
    
    public String redirectLogin(){
        // Guarda estes dados do multitenant, para logar nem tendo multi tenant
        long tenantId = 0l;
        final MultiTenant multiTenant = MultiTenant.getInstance();
        // Read before the session is invalidated. tenantId stays 0 when there is no MultiTenant
        // instance.
        if (multiTenant != null) {
            tenantId = multiTenant.get();
        }

        // Dispara event antes de realmente destruir a session do cara
        eventLogoutAfter.fire(JsfUtils.getRequest());

        // Destroi a sessão do cara após o fire() para que o mesmo possa trabalhar diretamente na session
        JsfUtils.getSession().invalidate();

        // A redirect failure is only logged, and the navigation outcome is still returned.
        try {
            // Logout redirect
            if (JsfUtils.getRedirectLogout() != null && !JsfUtils.getRedirectLogout().isBlank()) {
                // A configured logout redirect takes precedence over the login page. A blank value
                // counts as not configured.
                JsfUtils.getResponse().sendRedirect(JsfUtils.getContextPath() + JsfUtils.getRedirectLogout());
            } else {

                JsfUtils.getResponse().sendRedirect(JsfUtils.getContextPath() + "/paginas/login/login.jsf?multiTenantId=" + tenantId);
            }
        } catch (IOException e) {
            LogUtils.generate(e);
        }
        // the redirect is the response: rendering the view after it needed the invalidated session
        JsfUtils.responseComplete();
        return "/paginas/login/login.jsf";
    }
}
