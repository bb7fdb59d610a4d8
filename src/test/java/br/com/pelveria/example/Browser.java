package br.com.pelveria.example;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The screens' ITs' HTTP client against the WAR the deployment check deployed (port: wildfly.http.port):
 * one session (cookies), form posts and PrimeFaces ajax posts carrying the page's jakarta.faces.ViewState.
 */
class Browser {

    static final String HOST = "http://localhost:" + System.getProperty("wildfly.http.port", "8080");
    static final String BASE = HOST + "/pelveria";
    private static final Pattern VIEW_STATE = Pattern.compile(
            "(?:name=\"jakarta.faces.ViewState\"[^>]*value=\"|jakarta.faces.ViewState:\\d+\"><!\\[CDATA\\[)([^\"\\]]+)");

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

    /** GET, following redirects; the body of the last page. The path: absolute, from the host, from the
     * application, or relative to the page last opened */
    String open(String path) throws Exception {
        URI uri = path.startsWith("http") ? URI.create(path) : path.startsWith("/pelveria/") ? URI.create(HOST + path)
                : path.startsWith("/") ? URI.create(BASE + path) : URI.create(page).resolve(path);
        HttpResponse<String> response = send(HttpRequest.newBuilder(uri));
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
        String form = source.substring(0, source.indexOf(':'));
        List<String> all = new ArrayList<>(List.of("jakarta.faces.partial.ajax", "true", "jakarta.faces.source", source,
                "jakarta.faces.partial.execute", execute == null ? source : execute, form, form));
        if (!List.of(nameValues).contains(source)) {
            all.addAll(List.of(source, source));
        }
        all.addAll(List.of(nameValues));
        return post(true, all.toArray(String[]::new)).body();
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
