/*
 * Issues JWTs with TokenUtils and passes them through an application filter, using a proxied
 * request that records the abort response and security context. A valid Bearer or
 * X-Parse-Session-Token token yields a principal, and a multiTenantId header sets MultiTenant. A
 * missing token, Basic scheme, expiry, a foreign signature or a malformed token abort with 401. A
 * later request without a tenant header must leave no tenant on the thread. After each test the
 * GlobalInformation context is ended so no tenant carries into the next.
 */
package br.com.pelveria.core.rs;

import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.crud.batch.ExecutionEntity;
import br.com.pelveria.core.crud.listener.MultiTenantJpaListener;
import br.com.pelveria.core.exception.MultiTenantException;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.MultiTenantProduces;
import br.com.pelveria.core.model.UserInformationProduces;
import io.jsonwebtoken.SignatureException;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.SecurityContext;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * TokenUtils issues a JWT and an application filter (BaseContainerRequestFilterProvider
 * subclass) checks it on a request; missing, expired, foreign and malformed tokens abort it with 401;
 * a request without tenant does not keep the previous one's.
 */
@EnableWeld
class TokenTest {

    /**
     * The filter and TokenUtils receive the key Base64-encoded.
     */
    static final String SECRET = Base64.getEncoder().encodeToString("segredo-de-teste-com-tamanho-suficiente".getBytes());

    @WeldSetup
    WeldInitiator weld = WeldInitiator.of(GlobalInformation.class, MultiTenantProduces.class,
            UserInformationProduces.class);

    @AfterEach
    void endContext() {
        GlobalInformation.getInstance().endContext();
    }

    /**
     * Exempts no request from the token check and adds no checks of its own in processFilter, so
     * only the base filter's checks run.
     */
    static class AppFilter extends BaseContainerRequestFilterProvider {
        @Override
        public String getSecret() {
            return SECRET;
        }

        @Override
        public void processFilter(ContainerRequestContext requestContext) {
        }

        @Override
        public boolean isIgnoreRequiredToken(ContainerRequestContext containerRequestContext) {
            return false;
        }
    }

    /** The request: its headers in, the abort response and security context out. */
    static class Request {
        final Map<String, String> headers = new HashMap<>();
        Response aborted;
        SecurityContext securityContext;

        /**
         * The arguments alternate header name and value.
         */
        Request(String... headerPairs) {
            for (int i = 0; i < headerPairs.length; i += 2) {
                headers.put(headerPairs[i], headerPairs[i + 1]);
            }
        }

        /**
         * The proxy handles only header reads, abortWith and setSecurityContext; any other method
         * returns null. The filter's outcome is therefore read from aborted and securityContext.
         */
        Request filter() {
            new AppFilter().filter((ContainerRequestContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{ContainerRequestContext.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getHeaderString": return headers.get((String) args[0]);
                            case "abortWith": aborted = (Response) args[0]; return null;
                            case "setSecurityContext": securityContext = (SecurityContext) args[0]; return null;
                            default: return null;
                        }
                    }));
            return this;
        }
    }

    @Test
    void issuedTokenIsAcceptedAndNamesThePrincipal() {
        // The issuer passed to generate is read back from the token with the same secret.
        String token = TokenUtils.generate(SECRET, "app-vendas", LocalDateTime.now().plusHours(1));
        assertEquals("app-vendas", TokenUtils.getIssuer(SECRET, token));

        Request request = new Request("Authorization", "Bearer " + token, "multiTenantId", "7").filter();
        assertNull(request.aborted);
        String name = request.securityContext.getUserPrincipal().getName();
        assertNotNull(name);
        // The multiTenantId header "7" leaves 7L as the current tenant.
        assertEquals(7L, MultiTenant.getInstance().get());

        // This header is accepted with no "Bearer " prefix. The principal name differs from the
        // first request's.
        Request other = new Request("X-Parse-Session-Token",
                TokenUtils.generate(SECRET, "app-vendas", LocalDateTime.now().plusHours(1))).filter();
        assertNull(other.aborted);
        assertNotEquals(name, other.securityContext.getUserPrincipal().getName());
    }

    @Test
    void systemUserTokenIsBearerAndCarriesTheUser() {
        String bearer = TokenUtils.getTokenUserSystemWithBearer(SECRET);
        assertTrue(bearer.startsWith("Bearer "));
        // substring(7) strips "Bearer ". The issuer of the system token is JSON text holding the
        // system login and its id.
        assertTrue(TokenUtils.getIssuer(SECRET, bearer.substring(7)).contains("\"login\":\"sistema\""));
        assertTrue(TokenUtils.getIssuer(SECRET, TokenUtils.getTokenUserSystem(SECRET)).contains("\"id\":-9999999"));
    }

    @Test
    void missingOrExpiredTokenAnswers401() {
        // With no header at all, the request is aborted with 401 and a message naming the
        // Authorization header.
        Response missing = new Request().filter().aborted;
        assertEquals(401, missing.getStatus());
        assertTrue(missing.getEntity().toString().contains("Authorization header precisa ser fornecido"));
        // Any scheme other than Bearer is refused with 401.
        assertEquals(401, new Request("Authorization", "Basic dXNlcjpwdw==").filter().aborted.getStatus());
        // The token expired a minute ago; it is refused and no security context is set.
        String expired = TokenUtils.generate(SECRET, "app", LocalDateTime.now().minusMinutes(1));
        Request request = new Request("Authorization", "Bearer " + expired).filter();
        assertEquals(401, request.aborted.getStatus());
        assertNull(request.securityContext);
    }

    @Test
    void tokenSignedWithAnotherSecretIsRefused() {
        // The token is signed with a different key. The filter answers 401, and reading it with
        // SECRET throws SignatureException.
        String otherSecret = Base64.getEncoder().encodeToString("outro-segredo".getBytes());
        String token = TokenUtils.generate(otherSecret, "intruso", LocalDateTime.now().plusHours(1));
        Request request = new Request("Authorization", "Bearer " + token).filter();
        assertEquals(401, request.aborted.getStatus());
        assertNull(request.securityContext);
        assertThrows(SignatureException.class, () -> TokenUtils.getIssuer(SECRET, token));
        assertFalse(request.aborted.getEntity().toString().isEmpty());
        // A Bearer value that is not a JWT at all is also refused with 401.
        assertEquals(401, new Request("Authorization", "Bearer abc").filter().aborted.getStatus());
    }

    @Test
    void tenantOfOneRequestDoesNotReachTheNextOnTheThread() {
        // The first request sets tenant 7. The second carries no tenant header, and after it no
        // tenant must remain, so persisting an execution throws MultiTenantException.
        String bearer = "Bearer " + TokenUtils.generate(SECRET, "app", LocalDateTime.now().plusHours(1));
        new Request("Authorization", bearer, "multiTenantId", "7").filter();
        new Request("Authorization", bearer).filter();
        assertFalse(MultiTenant.getInstance().exists());
        // an insert without tenant fails instead of taking the earlier request's tenant from the thread name
        assertThrows(MultiTenantException.class, () -> new MultiTenantJpaListener().prePersist(new ExecutionEntity()));
    }
}
