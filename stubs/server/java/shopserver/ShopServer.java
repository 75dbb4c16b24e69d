/*
 * Stand-in for the shop's HTTP API (the real server can't be had). One JDK HTTP server on 127.0.0.1,
 * its state in memory, seeded from the data file shop-data.json (the shop it serves and its content). It checks each request's "sign" the
 * way ParamsInterceptor makes it, and answers the app's endpoints (/index/<name>) by doing their work,
 * as {"status":"1","msg":..,"data":..}; a refused request answers {"status":"0","msg":..}.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShopServer {

    /** The system property that points the app's RetrofitClient at this server. */
    public static final String PROPERTY = "torrero.server";

    /** Form fields that the app sends but leaves out of the signature. */
    private static final List<String> UNSIGNED = Arrays.asList("file", "picture", "img", "pic_stream", "user_info");

    /** What an endpoint does with a request's fields: it returns the answer's data, or throws Refused. */
    interface Endpoint {
        Object answer(Map<String, String> params) throws Refused;
    }

    /** The server's refusal: answered as status "0" with this message. */
    static class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final JsonObject data;
    private final HttpServer http;

    /** The shop's users and its materials, which most endpoints share. */
    final Users users;
    final Materials materials;

    public ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        users = new Users(this);
        materials = new Materials(this);
        new Shop(this);
        new Onboarding(this);
        new ModuleHome(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/index/", this::handle);
    }

    /** Serves the endpoint /index/name. */
    void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** A section of the data file. */
    JsonObject data(String section) {
        return data.getAsJsonObject(section);
    }

    /** A list of the data file (empty when it has none). */
    JsonArray list(String section) {
        return data.has(section) ? data.getAsJsonArray(section) : new JsonArray();
    }

    /** Starts a server on a free port and points the app at it. */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer(0);
        server.http.start();
        System.setProperty(PROPERTY, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        System.clearProperty(PROPERTY);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.http.start();
        System.out.println("shop server stand-in at " + server.url() + " (run the app with -D" + PROPERTY + "=" + server.url() + ")");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/index/".length());
        Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
        Endpoint endpoint = endpoints.get(name);
        JsonObject answer = new JsonObject();
        int code = 200;
        if (!signed(params)) {
            code = 403;
            answer.addProperty("status", "0");
            answer.addProperty("msg", "sign error");
        } else if (endpoint == null) {
            code = 404;
            answer.addProperty("status", "0");
            answer.addProperty("msg", "no such endpoint: " + name);
        } else {
            try {
                if (!data("shop").get("shop_id").getAsString().equals(params.get("shop_id"))) {
                    throw new Refused("no such shop");
                }
                Object result = endpoint.answer(params);
                answer.addProperty("status", "1");
                answer.addProperty("msg", "ok");
                answer.add("data", gson.toJsonTree(result));
            } catch (Refused refused) {
                answer.addProperty("status", "0");
                answer.addProperty("msg", refused.getMessage());
            }
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The app's signature: every field but sign and the unsigned file fields, sorted by name and joined
     * as name=value&amp;..., then the timestamp and its last five characters; MD5 in lower-case hex.
     */
    static boolean signed(Map<String, String> params) {
        String timestamp = params.get("timestamp");
        String sign = params.get("sign");
        if (timestamp == null || timestamp.length() < 5 || sign == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(params).entrySet()) {
            if (!field.getKey().equals("sign") && !UNSIGNED.contains(field.getKey())) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        text.append(timestamp).append(timestamp.substring(timestamp.length() - 5));
        return md5(text.toString()).equals(sign);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
