package br.com.pelveria.example;

import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.rs.TokenUtils;

import java.io.StringReader;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

/**
 * Example: GET /api/token issues the system user's token ("Bearer ...", valid to the end of the day);
 * GET /api/me answers, behind the token check, with the user the token carries and the tenant of
 * the request (header multiTenantId, read by the filter).
 */
@Path("/")
public class ExampleResource {

    @GET
    @Path("token")
    @Produces(MediaType.TEXT_PLAIN)
    public String token() {
        return TokenUtils.getTokenUserSystemWithBearer(System.getProperty(ExampleTokenFilter.SECRET_PROPERTY));
    }

    @GET
    @Path("me")
    @Produces(MediaType.APPLICATION_JSON)
    public JsonObject me(@HeaderParam("X-Parse-Session-Token") String sessionToken,
                         @HeaderParam("Authorization") String authorization) {
        String token = sessionToken != null ? sessionToken : authorization.substring("Bearer".length()).trim();
        String user = TokenUtils.getIssuer(System.getProperty(ExampleTokenFilter.SECRET_PROPERTY), token);
        return Json.createObjectBuilder()
                .add("user", Json.createReader(new StringReader(user)).readObject())
                .add("tenant", MultiTenant.getInstance().get())
                .build();
    }
}
