// Stand-in: the local VOD upload server (stubs/), for the upload clients of com.zalsaza.vod.protocal.
// Serves on 127.0.0.1:18081 (settings vod_upload_host / vod_upload_port): upload tokens, single upload,
// multipart init / parts / part query / complete, upload status and last part. Objects are kept in memory;
// every video the seed names is held from the start, as the app's one-second clip.
// Start it in-process with VodServer.start() (idempotent) or alone with its main().
package com.zenverio.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VodServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18081;

    /** A test sets this to n: the put token that comes with part n is then expired (407), once. */
    public static volatile int expireTokenAtPart = -1;

    private static final String HELD = "vodserver.http";
    private static final AtomicLong NEXT_ID = new AtomicLong(100000);
    private static final Map<String, Video> VIDEOS = new ConcurrentHashMap<>();
    private static final Map<String, String> EXPIRED = new ConcurrentHashMap<>();
    private static HttpServer server;

    private VodServer() {
    }

    /** One uploaded object: its id, where it lies, and its multipart upload if one was opened. */
    private static final class Video {
        final String cvodid;
        final String owner;
        final String bucket;
        final String filename;
        String uploadid;
        String uploadtime;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();
        byte[] bytes;

        Video(String cvodid, String owner, String bucket, String filename) {
            this.cvodid = cvodid;
            this.owner = owner;
            this.bucket = bucket;
            this.filename = filename;
        }
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        // A server left by another Robolectric sandbox (another copy of this class) gives up the port.
        Object held = System.getProperties().get(HELD);
        if (held instanceof HttpServer) {
            ((HttpServer) held).stop(0);
        }
        server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "VodServer");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", VodServer::handle);
        holdSeededVideos();
        server.start();
        System.getProperties().put(HELD, server);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("VOD upload server on http://" + HOST + ":" + PORT);
    }

    /** Lesson recordings, homework and teachers' comment videos of the seed, owned by the seed. */
    private static void holdSeededVideos() throws IOException {
        byte[] clip = Files.readAllBytes(Paths.get("src/main/res/raw/langlang.mp4"));
        Store seed = Store.load();
        List<String> ids = new ArrayList<>();
        for (JsonObject lesson : seed.all("lessons")) {
            if (lesson.has("vedio")) {
                ids.add(Store.s(lesson.getAsJsonObject("vedio"), "signature"));
            }
        }
        for (JsonObject homework : seed.all("homework")) {
            ids.add(Store.s(homework, "cvodid"));
            ids.add(Store.s(homework, "commentCvodid"));
        }
        for (String id : ids) {
            if (id != null) {
                Video video = new Video(id, "seed", "vodseed", id);
                video.bytes = clip;
                VIDEOS.put(id, video);
            }
        }
    }

    /** The bytes stored under a cvodid once its upload finished, else null. */
    public static byte[] bytesOf(String cvodid) {
        Video video = VIDEOS.get(cvodid);
        return video == null ? null : video.bytes;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String[] path = ex.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String token = ex.getRequestHeaders().getFirst("Authorization");
            String method = ex.getRequestMethod();
            if (path.length == 2 && path[0].equals("bs2token") && method.equals("GET")) {
                init(ex, path[1], token, query.get("cvodid"));
            } else if (path.length == 2 && path[0].equals("play") && method.equals("GET")) {
                play(ex, path[1], query.get("token"));
            } else if (path.length == 2) {
                object(ex, method, path[0], path[1], token, query, body);
            } else {
                send(ex, 404, "{\"error\":\"no such endpoint\"}");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    /** GET /play/{cvodid}?token=: the stored video, for the player. */
    private static void play(HttpExchange ex, String cvodid, String token) throws IOException {
        byte[] bytes = bytesOf(cvodid);
        if (VodTokens.ownerOf(token) == null) {
            send(ex, 401, "{\"error\":\"unknown token\"}");
        } else if (bytes == null) {
            send(ex, 404, "{\"error\":\"no such cvodid\"}");
        } else {
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        }
    }

    /** GET /bs2token/{appid}[?cvodid=]: tokens for a new video, or fresh tokens for a known one. */
    private static void init(HttpExchange ex, String appid, String authtoken, String cvodid) throws IOException {
        String owner = VodTokens.ownerOf(authtoken);
        if (owner == null) {
            send(ex, 401, "{\"error\":\"unknown token\"}");
            return;
        }
        Video video;
        if (cvodid != null) {
            video = VIDEOS.get(cvodid);
            if (video == null) {
                send(ex, 404, "{\"error\":\"no such cvodid\"}");
                return;
            }
            if (!video.owner.equals(owner)) {
                send(ex, 403, "{\"error\":\"not your video\"}");
                return;
            }
        } else {
            String id = String.valueOf(NEXT_ID.incrementAndGet());
            video = new Video(id, owner, "vod" + appid, UUID.randomUUID().toString().replace("-", ""));
            VIDEOS.put(id, video);
        }
        send(ex, 200, "{\"cvodid\":\"" + video.cvodid + "\",\"bucket\":\"" + video.bucket
                + "\",\"filename\":\"" + video.filename
                + "\",\"bs2puttoken\":\"" + VodTokens.issue("put " + video.cvodid)
                + "\",\"bs2posttoken\":\"" + VodTokens.issue("post " + video.cvodid)
                + "\",\"bs2gettoken\":\"" + VodTokens.issue("get " + video.cvodid) + "\"}");
    }

    /** Requests on /{bucket}/{filename}, told apart by method and query. */
    private static void object(HttpExchange ex, String method, String bucket, String filename, String token,
                               Map<String, String> query, byte[] body) throws IOException {
        Video video = null;
        for (Video v : VIDEOS.values()) {
            if (v.bucket.equals(bucket) && v.filename.equals(filename)) {
                video = v;
            }
        }
        if (video == null) {
            send(ex, 404, "{\"error\":\"no such object\"}");
            return;
        }
        String kind = method.equals("PUT") ? "put" : method.equals("POST") ? "post" : "get";
        if (EXPIRED.containsKey(String.valueOf(token))) {
            send(ex, 407, "{\"error\":\"token expired\"}");
            return;
        }
        if (!(kind + " " + video.cvodid).equals(VodTokens.ownerOf(token))) {
            send(ex, 401, "{\"error\":\"token not valid for this request\"}");
            return;
        }
        synchronized (video) {
            if (method.equals("PUT") && !query.containsKey("uploadid")) {
                video.bytes = body;
                send(ex, 200, "{\"cvodid\":\"" + video.cvodid + "\"}");
            } else if (method.equals("POST") && query.containsKey("uploads")) {
                video.uploadid = UUID.randomUUID().toString().replace("-", "");
                video.uploadtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                video.parts.clear();
                send(ex, 200, "{\"uploadid\":\"" + video.uploadid + "\",\"zone\":\"" + HOST + "\"}");
            } else if (method.equals("GET") && query.containsKey("uploadstatus")) {
                if (video.uploadid == null) {
                    send(ex, 404, "{\"error\":\"no upload\"}");
                } else {
                    send(ex, 200, "<stats><stat><zone>" + HOST + "</zone><uploadid>" + video.uploadid
                            + "</uploadid><uploadtime>" + video.uploadtime + "</uploadtime><url>" + HOST
                            + "</url></stat></stats>");
                }
            } else if (video.uploadid == null || !video.uploadid.equals(query.get("uploadid"))) {
                send(ex, 404, "{\"error\":\"no such upload\"}");
            } else if (method.equals("PUT")) {
                int part = Integer.parseInt(query.get("partnumber"));
                if (part == expireTokenAtPart) {
                    expireTokenAtPart = -1;
                    EXPIRED.put(token, video.cvodid);
                    send(ex, 407, "{\"error\":\"token expired\"}");
                    return;
                }
                video.parts.put(part, body);
                send(ex, 200, "{\"partnumber\":" + part + "}");
            } else if (method.equals("GET") && query.containsKey("queryparts")) {
                send(ex, 200, "{\"partnumber\":" + contiguousParts(video) + "}");
            } else if (method.equals("GET") && query.containsKey("lastpart")) {
                int count = contiguousParts(video);
                long size = 0;
                for (int i = 0; i < count; i++) {
                    size += video.parts.get(i).length;
                }
                send(ex, 200, "{\"bucket\":\"" + video.bucket + "\",\"filename\":\"" + video.filename
                        + "\",\"uploadid\":\"" + video.uploadid + "\",\"partnumber\":" + (count - 1)
                        + ",\"currentsize\":" + size + "}");
            } else if (method.equals("POST") && query.containsKey("complete")) {
                Matcher m = Pattern.compile("\"partcount\"\\s*:\\s*(\\d+)")
                        .matcher(new String(body, StandardCharsets.UTF_8));
                int count = m.find() ? Integer.parseInt(m.group(1)) : -1;
                if (count < 1 || contiguousParts(video) < count) {
                    send(ex, 400, "{\"error\":\"parts missing\"}");
                    return;
                }
                ByteArrayOutputStream joined = new ByteArrayOutputStream();
                for (int i = 0; i < count; i++) {
                    joined.write(video.parts.get(i));
                }
                video.bytes = joined.toByteArray();
                send(ex, 200, "{\"cvodid\":\"" + video.cvodid + "\"}");
            } else {
                send(ex, 400, "{\"error\":\"unknown request\"}");
            }
        }
    }

    /** How many parts lie stored from part 0 on without a gap. */
    private static int contiguousParts(Video video) {
        int count = 0;
        while (video.parts.containsKey(count)) {
            count++;
        }
        return count;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(name, value);
            }
        }
        return query;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
