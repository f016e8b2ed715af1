// Stand-in: part of the local replacement server (stubs/). Practice catalogue and search, the social posts,
// comments and likes, the app's settings (constant, online config, update, VOD tokens), logs, uploads and files.
package com.zenverio.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zenverio.localserver.LocalServer.Fail;
import com.zenverio.localserver.LocalServer.Req;
import com.zenverio.localserver.LocalServer.Route;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static com.zenverio.localserver.LiveApi.NEWEST;
import static com.zenverio.localserver.LiveApi.map;
import static com.zenverio.localserver.LocalServer.*;
import static com.zenverio.localserver.Store.arr;
import static com.zenverio.localserver.Store.contains;
import static com.zenverio.localserver.Store.empty;
import static com.zenverio.localserver.Store.s;

final class ContentApi {

    private ContentApi() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("GET /category", r -> {
            JsonObject o = new JsonObject();
            for (String type : new String[]{"1", "2", "3"}) {
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject c : r.store.where("categories", c -> type.equals(s(c, "type")))) {
                    JsonObject category = obj("id", c.get("id"));
                    category.add("name", c.get("name"));
                    list.add(category);
                }
                o.add(type, wrapper(list, null, false));
            }
            return o;
        });
        routes.put("GET /category/sub", r -> obj("subs", albums(r, false)));
        routes.put("GET /category/collection", r -> obj("collections", albums(r, true)));
        routes.put("GET /category/byId", r -> obj("subs", r.store.album(album(r, "id"))));
        routes.put("GET /song/bySubCategory", r -> obj("songs", page(r.store.songsOf(album(r, "sub")), r)));
        routes.put("GET /category/collection/song", r -> obj("songs", wrapper(r.store.songsOf(album(r, "collection")), null, false)));
        routes.put("GET /search/hotKeywords", r -> {
            List<String> words = new ArrayList<>();
            for (JsonElement w : r.store.settings.getAsJsonArray("hotKeywords")) {
                words.add(w.getAsString());
            }
            for (String w : r.store.searches.keySet()) {
                if (!words.contains(w)) {
                    words.add(w);
                }
            }
            words.sort((a, b) -> r.store.searches.getOrDefault(b, 0) - r.store.searches.getOrDefault(a, 0));
            List<JsonElement> list = new ArrayList<>();
            for (String w : words.subList(0, Math.min(10, words.size()))) {
                list.add(obj("value", new JsonPrimitive(w)));
            }
            return obj("keywords", wrapper(list, null, false));
        });
        routes.put("GET /search/songs", r -> {
            String keyword = r.need("keyword", FAIL).trim();
            r.store.searches.merge(keyword, 1, Integer::sum);
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject s : r.store.all("songs")) {
                JsonObject song = r.store.song(s(s, "id"));
                String text = (s(song, "title") + " " + s(s, "artist") + " " + s(song, "subCateName")).toLowerCase();
                if (text.contains(keyword.toLowerCase())) {
                    found.add(song);
                }
            }
            int limit = Math.max(1, r.num("limit", 20));
            int from = Math.min(found.size(), (Math.max(1, r.num("page", 1)) - 1) * limit);
            int to = Math.min(found.size(), from + limit);
            return obj("songs", wrapper(found.subList(from, to), String.valueOf(found.size()), to < found.size()));
        });

        routes.put("GET /live/social/feed", r -> obj("feed", page(posts(r, p -> true), r)));
        routes.put("GET /live/social/post/someone", r -> {
            String user = s(r.store.account(r.get("user")), "id");
            return obj("posts", page(posts(r, p -> s(p, "author").equals(user)), r));
        });
        routes.put("GET /live/social/post", r -> obj("post", r.store.post(post(r), r.viewer(), 0)));
        routes.put("POST /live/social/post", r -> {
            JsonObject p = new JsonObject();
            p.addProperty("author", s(r.me(), "id"));
            p.addProperty("content", r.get("content"));
            p.addProperty("video", r.get("video"));
            p.addProperty("time", r.now);
            JsonArray images = arr(p, "images");
            List<String> urls = new ArrayList<>();
            if (r.get("image") != null) {
                urls.add(r.get("image"));
            }
            String list = r.get("imageList");
            if (list != null) {
                if (list.startsWith("[")) {
                    for (JsonElement e : JsonParser.parseString(list).getAsJsonArray()) {
                        urls.add(e.getAsString());
                    }
                } else {
                    for (String u : list.split(",")) {
                        urls.add(u.trim());
                    }
                }
            }
            for (String u : urls) {
                String name = u.startsWith(BASE + "/files/img/") ? u.substring((BASE + "/files/img/").length()) : u;
                if (!name.isEmpty() && !contains(images, name)) {
                    images.add(name);
                }
            }
            if (empty(s(p, "content")) && images.size() == 0 && p.get("video").isJsonNull()) {
                throw new Fail(FAIL, "empty post");
            }
            r.store.insert("posts", p);
            return null;
        });
        routes.put("POST /live/social/post/delete", r -> {
            JsonObject p = post(r);
            if (!s(p, "author").equals(s(r.me(), "id"))) {
                throw new Fail(FORBIDDEN, "not your post");
            }
            r.store.all("posts").remove(p);
            r.store.all("comments").removeAll(r.store.commentsOf(s(p, "id")));
            return null;
        });
        routes.put("POST /live/social/post/fav", r -> {
            String me = s(r.me(), "id");
            JsonObject p = post(r);
            if (!contains(arr(p, "favs"), me)) {
                JsonObject fav = obj("user", new JsonPrimitive(me));
                fav.addProperty("time", r.now);
                arr(p, "favs").add(fav);
                r.store.notify(s(p, "author"), me, 1, "post", s(p, "id"));
            }
            return null;
        });
        routes.put("POST /live/social/post/unfav", r -> {
            String me = s(r.me(), "id");
            Store.removeFrom(arr(post(r), "favs"), me);
            return null;
        });
        routes.put("GET /live/social/post/fav", r -> {
            JsonArray favs = arr(post(r), "favs");
            List<JsonElement> list = new ArrayList<>();
            for (int i = favs.size() - 1; i >= 0; i--) {
                JsonObject f = favs.get(i).getAsJsonObject();
                JsonObject o = obj("user", r.store.user(s(f, "user")));
                o.add("time", f.get("time"));
                list.add(o);
            }
            JsonObject o = obj("favList", page(list, r));
            o.addProperty("favCount", favs.size());
            return o;
        });
        routes.put("GET /live/social/comment", r -> obj("comments", page(map(r.store.commentsOf(s(post(r), "id")), r.store::comment), r)));
        routes.put("POST /live/social/comment", r -> {
            String me = s(r.me(), "id");
            JsonObject p = post(r);
            JsonObject c = new JsonObject();
            c.addProperty("post", s(p, "id"));
            c.addProperty("author", me);
            c.addProperty("reply", s(r.store.account(r.get("reply")), "id"));
            c.addProperty("content", r.need("content", FAIL));
            c.addProperty("time", r.now);
            r.store.insert("comments", c);
            r.store.notify(s(p, "author"), me, 2, "comment", s(c, "id"));
            if (!String.valueOf(s(c, "reply")).equals(s(p, "author"))) {
                r.store.notify(s(c, "reply"), me, 2, "comment", s(c, "id"));
            }
            return null;
        });
        routes.put("POST /live/social/comment/delete", r -> {
            JsonObject c = r.store.get("comments", r.get("comment"));
            String me = s(r.me(), "id");
            if (c == null) {
                throw new Fail(FAIL, "no such comment");
            }
            if (!me.equals(s(c, "author")) && !me.equals(s(r.store.get("posts", s(c, "post")), "author"))) {
                throw new Fail(FORBIDDEN, "not your comment");
            }
            r.store.all("comments").remove(c);
            return null;
        });

        routes.put("GET /constant", r -> {
            JsonObject o = r.store.setting("constant").deepCopy();
            o.add("latestVersion", r.store.setting("latestVersion").get("version_code"));
            return o;
        });
        routes.put("GET /onlineconfig", r -> r.store.setting("onlineConfig"));
        routes.put("GET /update", r -> r.store.setting("latestVersion"));
        routes.put("POST /logger", r -> {
            JsonObject log = new JsonObject();
            log.addProperty("source", r.get("source"));
            try {
                log.add("data", JsonParser.parseString(r.need("data", FAIL)));
            } catch (RuntimeException e) {
                throw new Fail(FAIL, "bad log data");
            }
            r.store.logs.add(log);
            return null;
        });
        routes.put("POST /upload/image", r -> {
            r.me();
            if (r.body.length == 0) {
                throw new Fail(FAIL, "empty upload");
            }
            String name = "upload-" + r.store.uploads.size() + "." + (r.get("ext") == null ? "png" : r.get("ext"));
            r.store.uploads.put(name, r.body);
            return obj("image", new JsonPrimitive(BASE + "/files/img/" + name));
        });
        routes.put("GET /huanjuyun", r -> {
            String owner = r.viewer() != null ? r.viewer() : r.get("uid") != null ? r.get("uid") : "app";
            String token = VodTokens.issue(owner);
            // A live token (type 0) is decoded as URL-safe Base64 by the app; its bytes are the issued token.
            if (r.num("type", 0) == 0) {
                token = Base64.getUrlEncoder().encodeToString(token.getBytes(StandardCharsets.US_ASCII));
            }
            return obj("token", new JsonPrimitive(token));
        });
    }

    private static JsonObject album(Req r, String key) {
        JsonObject a = r.store.get("albums", r.get(key));
        if (a == null) {
            throw new Fail(FAIL, "no such album");
        }
        return a;
    }

    private static JsonObject albums(Req r, boolean collections) {
        String category = r.get("category");
        return wrapper(map(r.store.where("albums", a -> s(a, "category").equals(category)
                && a.has("songs") == collections), r.store::album), null, false);
    }

    private static List<JsonElement> posts(Req r, Predicate<JsonObject> test) {
        List<JsonObject> list = r.store.where("posts", test);
        list.sort(NEWEST);
        int top = r.num("topCommentCount", 0);
        return map(list, p -> r.store.post(p, r.viewer(), top));
    }

    private static JsonObject post(Req r) {
        JsonObject p = r.store.get("posts", r.get("post"));
        if (p == null) {
            throw new Fail(POST_DELETED, "post deleted");
        }
        return p;
    }

    /** Files behind the URLs handed out: images, score files, pages; null when there is none. */
    static byte[] file(Req r) {
        String path = r.path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/files/img/")) {
            return r.store.uploads.containsKey(name) ? r.store.uploads.get(name) : png(name);
        }
        if (path.startsWith("/files/scores/")) {
            JsonObject song = r.store.get("songs", name.replace(".toms", ""));
            return song == null ? null : midi(song.getAsJsonArray("tracks"));
        }
        String html = null;
        if (path.startsWith("/files/") && r.store.setting("pages").has(name)) {
            html = r.store.setting("pages").get(name).getAsString();
        } else if (path.startsWith("/social/post-")) {
            JsonObject p = r.store.get("posts", name.replace("post-", "").replace(".html", ""));
            html = p == null ? null : "<h1>" + Store.showName(r.store.get("accounts", s(p, "author"))) + "</h1><p>"
                    + s(p, "content") + "</p>";
        } else if (path.startsWith("/social/wall/")) {
            JsonObject h = r.store.get("homework", name);
            html = h == null ? null : "<h1>" + Store.showName(r.store.get("accounts", s(h, "user"))) + "</h1><p>"
                    + s(h, "feeling") + "</p>";
        }
        return html == null ? null : ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A solid placeholder picture whose colour follows its name. */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The score as a standard MIDI file: one track per hand, one crotchet per note number. */
    private static byte[] midi(JsonArray tracks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('M');
        out.write('T');
        out.write('h');
        out.write('d');
        int[] header = {0, 0, 0, 6, 0, 1, 0, tracks.size(), 480 >> 8, 480 & 0xff};
        for (int b : header) {
            out.write(b);
        }
        for (JsonElement track : tracks) {
            ByteArrayOutputStream t = new ByteArrayOutputStream();
            for (JsonElement note : track.getAsJsonArray()) {
                int n = note.getAsInt();
                int[] events = {0x00, 0x90, n, 80, 0x83, 0x60, 0x80, n, 0};
                for (int b : events) {
                    t.write(b);
                }
            }
            int[] end = {0x00, 0xff, 0x2f, 0x00};
            for (int b : end) {
                t.write(b);
            }
            int len = t.size();
            int[] chunk = {'M', 'T', 'r', 'k', len >>> 24, (len >> 16) & 0xff, (len >> 8) & 0xff, len & 0xff};
            for (int b : chunk) {
                out.write(b);
            }
            out.write(t.toByteArray(), 0, len);
        }
        return out.toByteArray();
    }
}
