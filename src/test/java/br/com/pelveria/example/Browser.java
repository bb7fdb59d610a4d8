package br.com.pelveria.example;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The screens' ITs' HTTP client against the WAR the deployment check deployed (port: wildfly.http.port):
 * one session (cookies), form posts and PrimeFaces ajax posts carrying the page's jakarta.faces.ViewState.
 */
class Browser {

    static final String BASE = "http://localhost:" + System.getProperty("wildfly.http.port", "8080") + "/pelveria";
    private static final Pattern VIEW_STATE = Pattern.compile(
            "(?:name=\"jakarta.faces.ViewState\"[^>]*value=\"|jakarta.faces.ViewState:0\"><!\\[CDATA\\[)([^\"\\]]+)");

    final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NEVER).build();
    /** the page last read, whose ViewState the next post sends */
    String page;
    String viewState;

    HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
        Matcher matcher = VIEW_STATE.matcher(response.body());
        if (matcher.find()) {
            viewState = matcher.group(1);
        }
        return response;
    }

    /** GET, following redirects; the body of the last page */
    String open(String path) throws Exception {
        HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create(path.startsWith("http") ? path : BASE + path)));
        if (response.statusCode() == 302) {
            return open(response.headers().firstValue("Location").orElseThrow());
        }
        page = response.uri().toString();
        return response.body();
    }

    /** a post of the page last opened: name/value pairs, the ViewState added */
    HttpResponse<String> post(String... nameValues) throws Exception {
        return post(false, nameValues);
    }

    HttpResponse<String> post(boolean ajax, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder("jakarta.faces.ViewState=" + encode(viewState));
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append('&').append(encode(nameValues[i])).append('=').append(encode(nameValues[i + 1]));
        }
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(page))
                .header("Content-Type", "application/x-www-form-urlencoded");
        if (ajax) {
            request.header("Faces-Request", "partial/ajax");
        }
        return send(request.POST(HttpRequest.BodyPublishers.ofString(form.toString())));
    }

    /** a PrimeFaces ajax request from the component source (executing it, or the ids in execute) */
    String ajax(String source, String execute, String... nameValues) throws Exception {
        String[] all = new String[nameValues.length + 10];
        String[] base = {"jakarta.faces.partial.ajax", "true", "jakarta.faces.source", source,
                "jakarta.faces.partial.execute", execute == null ? source : execute, source, source,
                source.substring(0, source.indexOf(':')), source.substring(0, source.indexOf(':'))};
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(nameValues, 0, all, base.length, nameValues.length);
        return post(true, all).body();
    }

    /** the login stand-in: login name and tenant; the page it opens */
    String login(String login, String tenant) throws Exception {
        open("/paginas/login/login.jsf");
        HttpResponse<String> response = post("formLogin", "formLogin", "formLogin:login", login,
                "formLogin:tenant", tenant, "formLogin:entrar", "");
        return response.statusCode() == 302 ? open(response.headers().firstValue("Location").orElseThrow()) : response.body();
    }

    static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
