// Stand-in for the app's backend, which cannot be had: an HTTP server on loopback that answers
// BookApi's calls from an in-memory store seeded from store.json beside this file. Every answer
// is {code, message, result}; code 200 is success.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BookServer {
    /** What the server knows; tests may read and change it. */
    public final Store store;
    private final HttpServer http;

    private BookServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port (0: any free one), seeded from stubs/server/store.json. */
    public static BookServer start(int port) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/store.json")), StandardCharsets.UTF_8);
        return new BookServer(new Store(JsonParser.parseString(seed).getAsJsonObject()), port);
    }

    /** The address for BookApi, ending in "/". */
    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] bodyIn = readAll(exchange.getRequestBody());
        parse(new String(bodyIn, StandardCharsets.UTF_8), params);
        params.put("host", exchange.getRequestHeaders().getFirst("Host"));
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Store.Answer answer = store.answer(path, params);
            if (answer == null) {
                status = 404;
                out = "{\"code\":404,\"message\":\"no such call\"}".getBytes(StandardCharsets.UTF_8);
            } else if (answer.raw != null) {
                out = answer.raw;
                type = answer.type;
            } else {
                JsonObject envelope = new JsonObject();
                envelope.addProperty("code", answer.code);
                envelope.addProperty("message", answer.message);
                if (answer.result != null) envelope.add("result", answer.result);
                out = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = ("{\"code\":500,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    /** Runs the server alone: java server.BookServer [port]. */
    public static void main(String[] args) throws IOException {
        BookServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("book server at " + server.url());
    }

    static JsonArray array(JsonElement element) {
        return element == null || element.isJsonNull() ? new JsonArray() : element.getAsJsonArray();
    }
}
