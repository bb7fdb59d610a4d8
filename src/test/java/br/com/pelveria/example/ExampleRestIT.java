package br.com.pelveria.example;

import br.com.pelveria.core.rs.TokenUtils;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDateTime;
import java.util.Base64;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The REST example over HTTP, against the WAR that the deployment check deployed (port: wildfly.http.port): a client
 * signed in on the login screen gets its user's token (none without sign-in) and /api/me answers with the user it
 * carries and the request's tenant;
 * missing, foreign and expired tokens answer 401; a request without tenant does not get the previous one's.
 */
class ExampleRestIT {

    static final String API = "http://localhost:" + System.getProperty("wildfly.http.port") + "/pelveria/api/";
    static final HttpClient CLIENT = HttpClient.newHttpClient();

    static HttpResponse<String> get(String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(API + path));
        if (headers.length > 0) {
            request.headers(headers);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void tokenGivesTheUserAndTheTenantAndNoTenantStaysForTheNextRequest() throws Exception {
        Browser browser = new Browser();
        browser.login("ana", "7");
        String bearer = browser.open("/api/token");
        HttpResponse<String> me = get("me", "Authorization", bearer, "multiTenantId", "7");
        assertEquals(200, me.statusCode());
        assertTrue(me.body().contains("\"login\":\"ana\""), me.body());
        assertTrue(me.body().contains("\"tenant\":7"), me.body());
        assertEquals(400, get("me", "Authorization", bearer, "multiTenantId", "sete").statusCode());
        for (int i = 0; i < 5; i++) {
            HttpResponse<String> next = get("me", "X-Parse-Session-Token", bearer.substring("Bearer ".length()));
            assertEquals(200, next.statusCode());
            assertTrue(next.body().contains("\"tenant\":0"), next.body());
        }
    }

    @Test
    void noSignInMissingForeignOrExpiredTokenAnswers401() throws Exception {
        assertEquals(401, get("token").statusCode());
        HttpResponse<String> missing = get("me");
        assertEquals(401, missing.statusCode());
        assertTrue(missing.body().contains("\"message\":\"Authorization header precisa ser fornecido\""), missing.body());
        String foreign = TokenUtils.generate(Base64.getEncoder().encodeToString("outro-segredo".getBytes()), "intruso",
                LocalDateTime.now().plusHours(1));
        assertEquals(401, get("me", "Authorization", "Bearer " + foreign).statusCode());
        String expired = TokenUtils.generate(System.getProperty("TOKEN.SECRET"), "app", LocalDateTime.now().minusMinutes(1));
        assertEquals(401, get("me", "Authorization", "Bearer " + expired).statusCode());
    }
}
