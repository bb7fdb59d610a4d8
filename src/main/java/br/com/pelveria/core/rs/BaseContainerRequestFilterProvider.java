package br.com.pelveria.core.rs;

import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.model.UserSystem;
import br.com.pelveria.util.LogUtils;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.core.Response;

/**
 * Filtro para validar o token para ignorar a validação
 * deve ser passado o caminho no método isIgnoreRequiredToken
 */
public abstract class BaseContainerRequestFilterProvider implements ContainerRequestFilter {

    /**
     * Deve ser repassado a chave do token Secret
     *
     * @return token Secret
     */
    public abstract String getSecret();

    /**
     * Validação personalizada. Opcional.
     *
     * @param containerRequestContext contexto da requisição
     */
    public void validation(ContainerRequestContext containerRequestContext) {
        // implementar quando tiver validação personalizada
    }

    /**
     * Fluxo antes de validar se irá ignora o token ou não
     *
     * @param requestContext contexto da requisição
     */
    public abstract void processFilter(ContainerRequestContext requestContext);

    /**
     * Define se vai ser ignorado o token
     *
     * @param containerRequestContext contexto da requisição
     * @return Se irá ignorar
     */
    public abstract boolean isIgnoreRequiredToken(ContainerRequestContext containerRequestContext);

    @Override
    public void filter(ContainerRequestContext containerRequestContext) {
        String multiTenantId = containerRequestContext.getHeaderString("multiTenantId");
        String idMultiTenant = containerRequestContext.getHeaderString("idMultiTenant");
        try {
            if (multiTenantId != null && !multiTenantId.isBlank()) {
                MultiTenant.getInstance().set(Long.parseLong(multiTenantId));
            } else if (idMultiTenant != null && !idMultiTenant.isBlank()) { // old key.
                MultiTenant.getInstance().set(Long.parseLong(idMultiTenant));
            } else { // none: not the tenant an earlier request left on this thread (name tag read by MultiTenantJpaListener)
                MultiTenant.getInstance().set(0L);
            }
        } catch (NumberFormatException ex) {
            containerRequestContext.abortWith(Response.status(Response.Status.BAD_REQUEST).entity(ex.getMessage()).build());
            return;
        }
        UserInformation.getInstance().set(UserSystem.get());
        processFilter(containerRequestContext);
        try {
            validation(containerRequestContext);
            if (isIgnoreRequiredToken(containerRequestContext)) {
                return;
            }
            TokenUtils.validation(getSecret(), containerRequestContext);
        } catch (Exception ex) {
            LogUtils.generate(ex);
            containerRequestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(ex.getMessage()).build());
        }
    }
}
