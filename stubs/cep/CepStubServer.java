package cep;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the outside CEP service (postmon, GET /v1/cep/{cep}) that
 * br.com.pelveria.cep.br.CepService calls; it is no part of the product.
 * It looks the CEP up in a data file (default stubs/cep/ceps.txt) and answers 200 with the JSON
 * postmon gives (cep, logradouro, complemento, bairro, cidade, estado, cidade_info, estado_info),
 * or 404 with an empty body for an unknown CEP.
 * Start from the project root: java stubs/cep/CepStubServer.java [port, default 8095] [data file]
 * then point the application at it: -DCEP.URL.SERVIDOR=http://localhost:8095
 */
public final class CepStubServer {

    private CepStubServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/cep/ceps.txt");
        try {
            start(port, data);
        } catch (BindException ex) {
            System.out.println("CEP stand-in: port " + port + " is taken (already running?)");
            return;
        }
        System.out.println("CEP stand-in on http://localhost:" + port + "/v1/cep/{cep}, data " + data);
    }

    /** Starts the server on localhost (port 0: a free one, see getAddress().getPort()). */
    public static HttpServer start(int port, Path data) throws IOException {
        Map<String, String[]> ceps = read(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v1/cep/", exchange -> answer(exchange, ceps));
        server.start();
        return server;
    }

    private static Map<String, String[]> read(Path data) throws IOException {
        Map<String, String[]> ceps = new HashMap<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split("\\|", -1);
                ceps.put(fields[0], fields);
            }
        }
        return ceps;
    }

    private static void answer(HttpExchange exchange, Map<String, String[]> ceps) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] f = ceps.get(path.substring(path.lastIndexOf('/') + 1).replaceAll("[^0-9]", ""));
        if (f == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        StringBuilder json = new StringBuilder("{");
        field(json, "cep", f[0]).append(',');
        field(json, "logradouro", f[1]).append(',');
        if (!f[2].isEmpty()) {
            field(json, "complemento", f[2]).append(',');
        }
        field(json, "bairro", f[3]).append(',');
        field(json, "cidade", f[4]).append(',');
        json.append("\"cidade_info\":{");
        field(json, "codigo_ibge", f[5]).append("},");
        field(json, "estado", f[6]).append(',');
        json.append("\"estado_info\":{");
        field(json, "nome", f[7]).append("}}");
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static StringBuilder field(StringBuilder json, String name, String value) {
        return json.append('"').append(name).append("\":\"")
                .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
    }
}
