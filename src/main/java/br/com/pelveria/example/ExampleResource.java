package br.com.pelveria.example;

import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.rs.TokenUtils;
import br.com.pelveria.util.JsonUtils;

import java.io.StringReader;
import java.time.LocalDate;
import java.time.LocalTime;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

/**
 * Example: GET /api/token issues the token of the user signed in on the login screen in the same session
 * ("Bearer ...", valid to the end of the day; 401 without a signed-in session);
 * GET /api/me answers, behind the token check, with the user the token carries and the tenant of
 * the request (header multiTenantId, read by the filter).
 */
@Path("/")
public class ExampleResource {

    @GET
    @Path("token")
    @Produces(MediaType.TEXT_PLAIN)
    public Response token(@Context HttpServletRequest request) {
        // Only a session signed in on the login screen gets a token, and the token carries that session's user.
        HttpSession session = request.getSession(false);
        IUser user = session == null ? null : (IUser) session.getAttribute(ExampleLoginController.SESSION_USER);
        if (user == null) {
            return Response.status(Response.Status.UNAUTHORIZED).header(HttpHeaders.WWW_AUTHENTICATE, "Bearer").build();
        }
        return Response.ok("Bearer " + TokenUtils.generate(System.getProperty(ExampleTokenFilter.SECRET_PROPERTY),
                JsonUtils.toJson(user), LocalDate.now().atTime(LocalTime.MAX))).build();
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
