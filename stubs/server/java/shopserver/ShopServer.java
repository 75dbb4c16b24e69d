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
import com.google.gson.JsonElement;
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
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    /** The system property that points the app's RetrofitClient at this server. */
    public static final String PROPERTY = "torrero.server";

    /** Form fields that the app sends but leaves out of the signature. */
    private static final List<String> UNSIGNED = Arrays.asList("file", "picture", "img", "pic_stream", "user_info");

    /** What an endpoint does with a request's fields: it returns the answer's data, or throws Refused. */
    interface Endpoint {
        Object answer(Map<String, String> params) throws Refused;
    }

    /** The server's refusal: answered as status "0" with this message (and data, when an answer has some). */
    static class Refused extends Exception {
        final Object data;

        Refused(String msg) {
            this(msg, null);
        }

        Refused(String msg, Object data) {
            super(msg);
            this.data = data;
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
        this(port, new JsonObject());
    }

    /** A server whose data is the data file with these values put over it, object by object. */
    private ShopServer(int port, JsonObject changes) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        change(data, changes);
        users = new Users(this);
        materials = new Materials(this);
        new Shop(this);
        new Onboarding(this);
        new Login(this);
        new ShopBinding(this);
        new Library(this);
        new Detail(this);
        new AppRelease(this);
        new Home(this);
        new Messages(this);
        new Social(this);
        new Chat(this);
        new Me(this);
        new Exp(this);
        new Invite(this);
        new ModuleHome(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/index/", this::handle);
    }

    private static void change(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            if (entry.getValue().isJsonObject() && target.has(entry.getKey()) && target.get(entry.getKey()).isJsonObject()) {
                change(target.getAsJsonObject(entry.getKey()), entry.getValue().getAsJsonObject());
            } else {
                target.add(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Rows a page of the paged lists. */
    static final int PAGE_SIZE = 10;

    /** The rows of the request's page (its "page" from 1) as items, and last_page (at least 1). */
    static Map<String, Object> page(List<?> rows, Map<String, String> params) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(params.get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("items", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        result.put("last_page", String.valueOf(Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
        return result;
    }

    /** Serves the endpoint /index/name. */
    void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** The endpoint that serves /index/name (null when there is none). */
    Endpoint endpoint(String name) {
        return endpoints.get(name);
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
        return start("{}");
    }

    /**
     * Starts a server whose data file reads otherwise in places, given as JSON: {"app":{"version_code":"2"}}
     * sets that one value and keeps the rest.
     */
    public static ShopServer start(String changes) throws IOException {
        ShopServer server = new ShopServer(0, new Gson().fromJson(changes, JsonObject.class));
        server.http.start();
        System.setProperty(PROPERTY, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last code that send_auth_code texted to the mobile (what its phone shows), or null. */
    public synchronized String sentCode(String mobile) {
        return users.codes.get(mobile);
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
        byte[] request = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Set<String> files = new HashSet<>();
        boolean multipart = type != null && type.startsWith("multipart/form-data");
        Map<String, String> params = multipart ? parseMultipart(request, type, files) : parseForm(new String(request, StandardCharsets.UTF_8));
        Endpoint endpoint = endpoints.get(name);
        JsonObject answer = new JsonObject();
        int code = 200;
        if (!signed(params, multipart ? files : UNSIGNED)) {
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
                if (refused.data != null) {
                    answer.add("data", gson.toJsonTree(refused.data));
                }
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
     * The app's signature: every field but sign and the unsigned ones (the file fields of a form, the
     * file parts of a multipart body), sorted by name and joined as name=value&amp;..., then the timestamp
     * and its last five characters; MD5 in lower-case hex.
     */
    static boolean signed(Map<String, String> params, Collection<String> unsigned) {
        String timestamp = params.get("timestamp");
        String sign = params.get("sign");
        if (timestamp == null || timestamp.length() < 5 || sign == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(params).entrySet()) {
            if (!field.getKey().equals("sign") && !unsigned.contains(field.getKey())) {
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

    /**
     * A multipart/form-data body: each text part is a field; each file part (one with a filename) is a
     * field holding the Base64 of its bytes, and its name goes into files.
     */
    private static Map<String, String> parseMultipart(byte[] body, String contentType, Set<String> files) {
        Map<String, String> params = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        // ISO-8859-1 maps each byte to one char, so the parts can be cut as text and turned back into bytes
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("; name=\"([^\"]*)\"");
        for (String part : text.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = namePattern.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (!name.find()) {
                continue;
            }
            // the part's content ends with the line break before the next boundary
            byte[] content = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headersEnd).contains("filename=")) {
                files.add(name.group(1));
                params.put(name.group(1), Base64.getEncoder().encodeToString(content));
            } else {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
