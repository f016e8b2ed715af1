// Stand-in: part of the local replacement server (stubs/). The data it keeps, seeded from localserver/seed.json,
// and the JSON shapes of the app's models built from it.
package com.zenverio.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {

    static final String SEED = "localserver/seed.json";
    private static final String[] TABLES = {"accounts", "groups", "courses", "lessons", "rooms", "songs", "categories",
            "albums", "posts", "comments", "homework", "reviews", "secrets", "messages"};

    private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>();
    /** Objects served as they are: constant, onlineConfig, latestVersion, pages, hotKeywords. */
    public final JsonObject settings;
    /** ticket → account id. */
    public final Map<String, String> tickets = new HashMap<>();
    /** mobile → the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** account id → push registration id. */
    public final Map<String, String> pushTokens = new HashMap<>();
    /** What POST /logger received: {source, data}. */
    public final List<JsonObject> logs = new ArrayList<>();
    /** Uploaded files under /files/img/. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** keyword → times searched. */
    public final Map<String, Integer> searches = new HashMap<>();
    private long lastId;

    private Store(JsonObject seed) {
        long now = System.currentTimeMillis();
        long today = startOfToday();
        for (String name : TABLES) {
            Map<String, JsonObject> table = new LinkedHashMap<>();
            for (JsonElement e : seed.getAsJsonArray(name)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("at")) {
                    // "at" is minutes from now; a lesson less than a day away stays within today.
                    int at = o.remove("at").getAsInt();
                    long time = now + at * 60000L;
                    if (name.equals("lessons") && Math.abs(at) < 1440) {
                        time = Math.max(today, Math.min(today + 86399000L, time));
                    }
                    o.addProperty("time", time);
                }
                if (o.has("favs")) {
                    // Seeded likes are account ids; a like is kept as {user, time}.
                    JsonArray favs = new JsonArray();
                    for (JsonElement user : o.remove("favs").getAsJsonArray()) {
                        JsonObject fav = LocalServer.obj("user", user);
                        fav.add("time", o.get("time"));
                        favs.add(fav);
                    }
                    o.add("favs", favs);
                }
                table.put(s(o, "id"), o);
                lastId = Math.max(lastId, Long.parseLong(s(o, "id")));
            }
            tables.put(name, table);
        }
        settings = seed.getAsJsonObject("settings");
    }

    static long startOfToday() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** Reads the seed from the class path, else from stubs/test/resources under the working directory. */
    static Store load() {
        try (InputStream in = open()) {
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("seed " + SEED, e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED);
        return in != null ? in : new FileInputStream(new File("stubs/test/resources", SEED));
    }

    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public JsonObject get(String table, String id) {
        return id == null ? null : tables.get(table).get(id);
    }

    public Collection<JsonObject> all(String table) {
        return tables.get(table).values();
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Adds a record under a new id and returns it. */
    public JsonObject insert(String table, JsonObject o) {
        o.addProperty("id", String.valueOf(++lastId));
        tables.get(table).put(s(o, "id"), o);
        return o;
    }

    /** An account by id, uid, uuid, name or mobile. */
    public JsonObject account(String key) {
        if (key == null) {
            return null;
        }
        for (JsonObject a : all("accounts")) {
            for (String field : new String[]{"id", "uid", "uuid", "name", "mobile"}) {
                if (key.equals(s(a, field))) {
                    return a;
                }
            }
        }
        return null;
    }

    public JsonObject setting(String key) {
        return settings.getAsJsonObject(key);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** Whether a list of ids, or of {user, time}, holds the id. */
    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if ((e.isJsonObject() ? s(e.getAsJsonObject(), "user") : e.getAsString()).equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void removeFrom(JsonArray a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonElement e = a.get(i);
            if ((e.isJsonObject() ? s(e.getAsJsonObject(), "user") : e.getAsString()).equals(value)) {
                a.remove(i);
            }
        }
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    // ---- the app's models ----

    static JsonObject image(String name) {
        if (empty(name)) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", name);
        o.addProperty("url", name.startsWith("http") ? name : LocalServer.BASE + "/files/img/" + name);
        return o;
    }

    /** Account without the password; completed = it has a nickname and a mobile. */
    JsonObject user(String id) {
        JsonObject a = get("accounts", id);
        if (a == null) {
            return null;
        }
        JsonObject o = copy(a, "id", "uid", "uuid", "name", "mail", "gender", "mobile", "nickname", "birth",
                "occupation", "major", "minor");
        o.add("avatar", image(s(a, "avatar")));
        o.addProperty("completed", !empty(s(a, "nickname")) && !empty(s(a, "mobile")));
        o.addProperty("emailBound", !empty(s(a, "mail")));
        return o;
    }

    static String showName(JsonObject a) {
        return a == null ? null : !empty(s(a, "nickname")) ? s(a, "nickname") : s(a, "name");
    }

    JsonObject song(String id) {
        JsonObject s = get("songs", id);
        if (s == null) {
            return null;
        }
        JsonObject album = get("albums", s(s, "album"));
        JsonObject category = get("categories", s(album, "category"));
        JsonObject o = copy(s, "id", "title", "level");
        o.addProperty("url", LocalServer.BASE + "/files/scores/" + s(s, "id") + ".toms");
        o.addProperty("subCategory", s(album, "id"));
        o.addProperty("subCateName", s(album, "name"));
        o.addProperty("categoryName", s(category, "name"));
        o.add("artist", LocalServer.obj("name", s.get("artist")));
        return o;
    }

    /** Songs of an album, or the listed songs of a collection. */
    List<JsonElement> songsOf(JsonObject album) {
        List<JsonElement> out = new ArrayList<>();
        if (album.has("songs")) {
            for (JsonElement id : album.getAsJsonArray("songs")) {
                out.add(song(id.getAsString()));
            }
        } else {
            for (JsonObject s : where("songs", x -> s(album, "id").equals(s(x, "album")))) {
                out.add(song(s(s, "id")));
            }
        }
        return out;
    }

    JsonObject album(JsonObject a) {
        JsonObject o = copy(a, "id", "name", "desc");
        o.addProperty("url", image(s(a, "image")).get("url").getAsString());
        o.addProperty("count", songsOf(a).size());
        o.addProperty("purchase", false);
        o.addProperty("parent", s(a, "category"));
        return o;
    }

    List<JsonObject> lessonsOf(String courseId) {
        List<JsonObject> out = where("lessons", l -> courseId.equals(s(l, "course")));
        out.sort((a, b) -> a.get("step").getAsInt() - b.get("step").getAsInt());
        return out;
    }

    static long end(JsonObject lesson) {
        return lesson.get("time").getAsLong() + (lesson.has("duration") ? lesson.get("duration").getAsLong() : 90) * 60000L;
    }

    JsonObject course(String id, String viewer) {
        JsonObject c = get("courses", id);
        if (c == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        JsonObject o = copy(c, "id", "title", "level", "time", "noNeedEnroll", "parent");
        o.add("image", image(s(c, "image")));
        o.add("teacherDetail", LocalServer.obj("name", new JsonPrimitive(showName(get("accounts", s(c, "teacher"))))));
        o.add("song", song(s(c, "song")));
        o.add("courseGroup", copy(get("groups", s(c, "group")), "id", "name", "rank"));
        List<JsonObject> lessons = lessonsOf(id);
        int done = 0;
        for (JsonObject l : lessons) {
            done += end(l) < now ? 1 : 0;
        }
        o.addProperty("totalStep", lessons.size());
        o.addProperty("currentStep", done);
        o.addProperty("courseStatus", !lessons.isEmpty() && done == lessons.size() ? 0 : 1);
        JsonArray students = arr(c, "students");
        o.addProperty("enrollCount", students.size());
        o.addProperty("enrolled", viewer != null && contains(students, viewer));
        float stars = 0;
        List<JsonObject> reviews = where("reviews", r -> id.equals(s(r, "course")));
        for (JsonObject r : reviews) {
            stars += r.get("star").getAsInt();
        }
        o.addProperty("averageStar", reviews.isEmpty() ? 0 : stars / reviews.size());
        return o;
    }

    JsonObject lesson(JsonObject l, String viewer) {
        JsonObject o = copy(l, "id", "title", "subtitle", "time", "status", "step", "playId");
        JsonObject course = course(s(l, "course"), viewer);
        o.add("course", course);
        if (l.has("vedio")) {
            JsonObject v = l.getAsJsonObject("vedio").deepCopy();
            v.add("thumbnail", course.getAsJsonObject("image").get("url"));
            o.add("vedio", v);
        }
        return o;
    }

    JsonObject homework(JsonObject h, String viewer) {
        JsonObject o = copy(h, "id", "comment", "courseId", "status", "feeling");
        JsonObject course = get("courses", s(h, "courseId"));
        String thumb = image(s(course, "image")).get("url").getAsString();
        o.addProperty("title", s(course, "title"));
        o.add("createTime", h.get("time"));
        o.add("playId", h.get("cvodid"));
        o.add("vedio", video(s(h, "cvodid"), thumb));
        o.add("commentVedio", video(s(h, "commentCvodid"), thumb));
        o.addProperty("url", s(setting("constant"), "socialUrl") + "/wall/" + s(h, "id"));
        o.addProperty("thumbnail", thumb);
        o.addProperty("bigThumbnail", thumb);
        o.add("user", user(s(h, "user")));
        JsonArray favs = arr(h, "favs");
        o.addProperty("favCount", favs.size());
        o.addProperty("faved", viewer != null && contains(favs, viewer));
        return o;
    }

    private static JsonElement video(String cvodid, String thumbnail) {
        if (cvodid == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject v = new JsonObject();
        v.addProperty("type", 2);
        v.addProperty("signature", cvodid);
        v.addProperty("thumbnail", thumbnail);
        return v;
    }

    List<JsonObject> commentsOf(String postId) {
        return where("comments", c -> postId.equals(s(c, "post")));
    }

    JsonObject comment(JsonObject c) {
        JsonObject o = copy(c, "id", "content");
        o.add("createTime", c.get("time"));
        o.add("author", user(s(c, "author")));
        o.add("reply", user(s(c, "reply")));
        o.add("post", LocalServer.obj("id", c.get("post")));
        if (c.has("homework")) {
            o.add("homework", LocalServer.obj("id", c.get("homework")));
        }
        return o;
    }

    JsonObject post(JsonObject p, String viewer, int topComments) {
        JsonObject o = copy(p, "id", "content");
        o.add("createTime", p.get("time"));
        o.add("author", user(s(p, "author")));
        o.add("playId", p.get("video"));
        JsonArray images = new JsonArray();
        for (JsonElement name : arr(p, "images")) {
            images.add(image(name.getAsString()));
        }
        o.add("images", images);
        // The app takes a thumbnail for a video: only a post with a video has one, a picture named after it.
        if (!empty(s(p, "video"))) {
            o.add("bigThumbnail", image("video-" + s(p, "video") + ".png").get("url"));
        }
        List<JsonObject> comments = commentsOf(s(p, "id"));
        o.addProperty("commentCount", comments.size());
        JsonArray top = new JsonArray();
        for (JsonObject c : comments.subList(0, Math.min(topComments, comments.size()))) {
            top.add(comment(c));
        }
        o.add("topComments", top);
        JsonArray favs = arr(p, "favs");
        o.addProperty("favCount", favs.size());
        o.addProperty("faved", viewer != null && contains(favs, viewer));
        return o;
    }

    JsonObject review(JsonObject r) {
        JsonObject o = copy(r, "id", "content", "star");
        o.add("createTime", r.get("time"));
        o.add("user", user(s(r, "user")));
        return o;
    }

    JsonObject message(JsonObject m, String viewer) {
        JsonObject o = copy(m, "id", "type", "content", "unread");
        o.add("createTime", m.get("time"));
        o.add("fromUser", user(s(m, "from")));
        JsonObject post = get("posts", s(m, "post"));
        if (post != null) {
            o.add("post", post(post, viewer, 0));
        }
        JsonObject comment = get("comments", s(m, "comment"));
        if (comment != null) {
            o.add("comment", comment(comment));
        }
        JsonObject homework = get("homework", s(m, "homework"));
        if (homework != null) {
            o.add("homework", homework(homework, viewer));
        }
        if (m.has("course")) {
            o.add("course", course(s(m, "course"), viewer));
        }
        return o;
    }

    /** Leaves a message for an account (none for one's own actions). */
    void notify(String to, String from, int type, String key, String id) {
        if (to != null && !to.equals(from)) {
            JsonObject m = new JsonObject();
            m.addProperty("to", to);
            m.addProperty("from", from);
            m.addProperty("type", type);
            m.addProperty(key, id);
            m.addProperty("unread", true);
            m.addProperty("time", System.currentTimeMillis());
            insert("messages", m);
        }
    }
}
