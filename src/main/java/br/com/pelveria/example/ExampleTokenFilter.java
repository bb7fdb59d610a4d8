package br.com.pelveria.example;

import br.com.pelveria.core.rs.BaseContainerRequestFilterProvider;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.ext.Provider;

/**
 * Example: checks the JWT on every request of {@link ExampleRestApplication} except the one that
 * issues it (GET /api/token). The Base64 secret comes from the system property TOKEN.SECRET, which
 * the start command and the deployment check set (pom.xml, property token.secret).
 */
@Provider
public class ExampleTokenFilter extends BaseContainerRequestFilterProvider {

    static final String SECRET_PROPERTY = "TOKEN.SECRET";

    @Override
    public String getSecret() {
        return System.getProperty(SECRET_PROPERTY);
    }

    @Override
    public void processFilter(ContainerRequestContext requestContext) {
        // nothing before the check
    }

    @Override
    public boolean isIgnoreRequiredToken(ContainerRequestContext containerRequestContext) {
        return containerRequestContext.getUriInfo().getPath().equals("/token");
    }
}
