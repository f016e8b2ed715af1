// Stand-in: the local replacement server (stubs/) for the app's main, auth and log REST hosts, which cannot be had.
// Answers what the app calls on 127.0.0.1:18080 from a store seeded by localserver/seed.json and changed by the requests.
package com.zenverio.localserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class LocalServer {

    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    // Codes in meta: the auth host's (StringUtils.metaCode2Msg(int)) and the values of api.MetaCode.
    static final int ARG_ERROR = 60003, UNAUTHORIZED = 60004, UNREGISTERED = 60005, VCODE_INVALID = 60007,
            VCODE_MISMATCH = 60008, NAME_REGISTERED = 60009, LOGIN_FAILED = 60010;
    static final int FAIL = 1, FORBIDDEN = 40300, ENROLL_VIP_COURSE = 40303, NO_LIVE_ROOM = 40401,
            ALREADY_EXIT_ROOM = 40902, ALREADY_IN_ROOM = 40903, POST_DELETED = 41001;

    private static final String HELD = "localserver.http";
    private static LocalServer instance;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private volatile Store store = Store.load();

    interface Route {
        JsonElement handle(Req r);
    }

    /** A failure answered with its code in meta. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private LocalServer() throws IOException {
        // A server left by another Robolectric sandbox (another copy of this class) gives up the port.
        Object held = System.getProperties().get(HELD);
        if (held instanceof HttpServer) {
            ((HttpServer) held).stop(0);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "LocalServer");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        AccountApi.register(routes);
        LiveApi.register(routes);
        ContentApi.register(routes);
        http.start();
        System.getProperties().put(HELD, http);
    }

    /** Starts the server once and returns it; later calls return the running one. */
    public static synchronized LocalServer start() {
        if (instance == null) {
            try {
                instance = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on " + PORT, e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            System.getProperties().remove(HELD);
            instance = null;
        }
    }

    /** Throws away every change and reloads the seed. */
    public void reset() {
        store = Store.load();
    }

    public Store store() {
        return store;
    }

    /** Runs this server and the VOD upload server (they share the issued VOD tokens). */
    public static void main(String[] args) throws IOException {
        start();
        VodServer.start();
        System.out.println("local server on " + BASE + ", VOD upload server on port " + VodServer.PORT);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, store);
            if (r.path.startsWith("/files/") || r.path.startsWith("/social/")) {
                byte[] file;
                synchronized (r.store) {
                    file = ContentApi.file(r);
                }
                send(ex, file == null ? 404 : 200, contentType(r.path), file == null ? new byte[0] : file);
                return;
            }
            if (r.method.equals("POST")) {
                // What the server received, for a person watching a run (README, "Start"); passwords hidden.
                Map<String, String> shown = new TreeMap<>(r.p);
                shown.replaceAll((key, value) -> key.toLowerCase().contains("password") ? "***" : value);
                System.out.println("server got POST " + r.path + " " + shown);
            }
            Route route = routes.get(r.method + " " + r.path);
            if (route == null) {
                int slash = r.path.lastIndexOf('/');
                r.p.put("_", r.path.substring(slash + 1));
                route = routes.get(r.method + " " + r.path.substring(0, slash) + "/*");
            }
            if (route == null) {
                send(ex, 404, "text/plain", ("no " + r.method + " " + r.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement reply;
            int code = 0;
            String message = "ok";
            synchronized (r.store) {
                try {
                    reply = route.handle(r);
                } catch (Fail f) {
                    reply = null;
                    code = f.code;
                    message = f.getMessage();
                }
            }
            if (r.path.equals("/onlineconfig") || r.path.equals("/update")) {
                send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("code", code);
            meta.addProperty("message", message);
            meta.addProperty("timestamp", System.currentTimeMillis());
            meta.addProperty("oversea", false);
            JsonObject body = new JsonObject();
            body.add("meta", meta);
            if (code == 0) {
                body.add("data", reply == null ? new JsonObject() : reply);
            }
            send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".toms") ? "application/octet-stream"
                : "text/html; charset=utf-8";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: path, query and form parameters, raw body, and the account its ticket names. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> p = new HashMap<>();
        final byte[] body;
        final Store store;
        final long now = System.currentTimeMillis();

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                body = buf.toByteArray();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String raw) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String get(String key) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String key, int code) {
            String v = get(key);
            if (v == null) {
                throw new Fail(code, "missing " + key);
            }
            return v;
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(p.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The caller's account id from the main-host ticket, or null. */
        String viewer() {
            String ticket = get("ticket");
            return ticket == null ? null : store.tickets.get(ticket);
        }

        /** The caller's account; fails with Unauthorized without a valid ticket. */
        JsonObject me() {
            String id = viewer();
            if (id == null) {
                throw new Fail(UNAUTHORIZED, "unauthorized");
            }
            return store.get("accounts", id);
        }
    }

    /** A page of items by cursor (an offset) and count: {list, nextCursor, hasNext}. */
    static JsonObject page(List<? extends JsonElement> items, Req r) {
        int from = Math.max(0, Math.min(items.size(), r.num("cursor", 0)));
        int to = Math.min(items.size(), from + Math.max(1, r.num("count", 20)));
        return wrapper(items.subList(from, to), String.valueOf(to), to < items.size());
    }

    static JsonObject wrapper(List<? extends JsonElement> items, String nextCursor, boolean hasNext) {
        JsonArray list = new JsonArray();
        for (JsonElement e : items) {
            list.add(e);
        }
        JsonObject w = new JsonObject();
        w.add("list", list);
        w.addProperty("nextCursor", nextCursor);
        w.addProperty("hasNext", hasNext);
        return w;
    }

    static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
