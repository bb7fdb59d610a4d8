/*
 * Base JAX-RS request filter that binds the tenant id from request headers and the current system
 * user to injected holders, then runs subclass hooks and JWT validation. Order matters: a
 * non-numeric tenant header aborts with 400 before anything else runs; otherwise the subclass's
 * processFilter and validation run, and token checking is skipped only when isIgnoreRequiredToken
 * says so. Any exception from the hooks or token check becomes a 401 carrying the exception
 * message.
 */
package br.com.pelveria.rs;

import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.model.UserSystem;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Response;

public abstract class BaseContainerRequestFilterProvider implements ContainerRequestFilter {

    /**
     * Instance lets each request resolve the current contextual holder through get() rather than
     * holding one fixed reference.
     */
    @Inject
    private Instance<MultiTenant> multiTenant;

    @Inject
    private Instance<UserInformation> userInformation;

    public abstract void processFilter(ContainerRequestContext containerRequestContext);

    public abstract boolean isIgnoreRequiredToken(ContainerRequestContext containerRequestContext);

    /**
     * Optional hook, empty by default; an exception thrown here aborts the request with 401.
     */
    public void validation(ContainerRequestContext containerRequestContext){

    }

    @Override
    public void filter(ContainerRequestContext containerRequestContext) {
        String multiTenantId = containerRequestContext.getHeaderString("multiTenantId");
        String idMultiTenant = containerRequestContext.getHeaderString("idMultiTenant");
        try {
            // multiTenantId takes precedence; idMultiTenant is read only when the first is missing
            // or blank, and with neither present no tenant is set.
            if (multiTenantId != null && !multiTenantId.isBlank()) {
                multiTenant.get().set(Long.valueOf(multiTenantId));
            } else if (idMultiTenant != null && !idMultiTenant.isBlank()) {
                multiTenant.get().set(Long.valueOf(idMultiTenant));
            }
        } catch (NumberFormatException ex) {
            // For example a header value "abc" makes Long.valueOf throw, and the request ends with
            // 400 and the parse message.
            containerRequestContext.abortWith(Response.status(Response.Status.BAD_REQUEST).entity(ex.getMessage()).build());
            return;
        }
        userInformation.get().set(UserSystem.get());
        processFilter(containerRequestContext);
        try {
            validation(containerRequestContext);
            if (isIgnoreRequiredToken(containerRequestContext)) {
                return;
            }
            // TokenUtils.validation aborts with 401 on its own failures, so the catch below mainly
            // covers exceptions from the hooks and getSecret.
            TokenUtils.validation(getSecret(), containerRequestContext);
        } catch (Exception ex) {
            ex.printStackTrace();
            containerRequestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(ex.getMessage()).build());
        }
    }

    public abstract String getSecret();

}
