// Stand-in: part of the local replacement server (stubs/). Live classes: course groups, courses, lessons, sign-up,
// reviews, homework, secrets, rooms and chat, and the messages left for each account.
package com.zenverio.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenverio.localserver.LocalServer.Fail;
import com.zenverio.localserver.LocalServer.Req;
import com.zenverio.localserver.LocalServer.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static com.zenverio.localserver.LocalServer.*;
import static com.zenverio.localserver.Store.arr;
import static com.zenverio.localserver.Store.contains;
import static com.zenverio.localserver.Store.s;

final class LiveApi {

    /** Newest first. */
    static final Comparator<JsonObject> NEWEST = (a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong());

    private LiveApi() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("GET /live/course/home", r -> {
            List<JsonObject> groups = new ArrayList<>(r.store.all("groups"));
            groups.sort(Comparator.comparingInt(g -> g.get("rank").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject g : groups) {
                JsonObject group = g.deepCopy();
                JsonArray levels = new JsonArray();
                for (int level = 1; level <= 3; level++) {
                    List<JsonElement> courses = courses(r, groupAndLevel(s(g, "id"), String.valueOf(level)));
                    JsonObject lc = new JsonObject();
                    lc.addProperty("level", level);
                    lc.addProperty("courseCount", courses.size());
                    lc.add("courses", wrapper(courses.subList(0, Math.min(4, courses.size())), null, courses.size() > 4));
                    levels.add(lc);
                }
                group.add("levelCoursesList", levels);
                list.add(group);
            }
            return obj("groupList", list);
        });
        routes.put("GET /live/group/course", r -> obj("courses", page(courses(r, groupAndLevel(r.get("groupId"), r.get("level"))), r)));
        routes.put("GET /live/course/someone", r -> {
            String user = s(r.store.account(r.get("user")), "id");
            return obj("courses", page(courses(r, c -> contains(arr(c, "students"), String.valueOf(user))
                    || String.valueOf(user).equals(s(c, "teacher"))), r));
        });
        routes.put("GET /live/course/one", r -> obj("course", course(r, r.get("course"))));
        routes.put("POST /live/course", r -> {
            JsonObject me = r.me();
            JsonObject c = r.store.get("courses", r.get("course"));
            if (c == null) {
                throw new Fail(FAIL, "no such course");
            }
            if (c.has("vip") && c.get("vip").getAsBoolean()) {
                throw new Fail(ENROLL_VIP_COURSE, "vip course");
            }
            if (!contains(arr(c, "students"), s(me, "id"))) {
                arr(c, "students").add(s(me, "id"));
            }
            return null;
        });
        routes.put("GET /live/lesson", r -> {
            course(r, r.get("course"));
            return obj("lessons", wrapper(lessons(r, r.store.lessonsOf(r.get("course"))), null, false));
        });
        routes.put("GET /live/course/timeline", r -> {
            long today = Store.startOfToday();
            List<JsonObject> list = r.store.where("lessons", l -> l.get("time").getAsLong() >= today);
            list.sort(Collections.reverseOrder(NEWEST));
            return obj("lessons", wrapper(lessons(r, list), null, false));
        });

        routes.put("GET /live/review", r -> {
            String course = r.get("course");
            String me = r.viewer();
            List<JsonObject> all = r.store.where("reviews", x -> String.valueOf(course).equals(s(x, "course")));
            all.sort(NEWEST);
            JsonObject o = obj("review", page(map(all, r.store::review), r));
            for (JsonObject x : all) {
                if (s(x, "user").equals(me)) {
                    o.add("my", obj("review", r.store.review(x)));
                }
            }
            return o;
        });
        routes.put("POST /live/review", r -> {
            JsonObject me = r.me();
            JsonObject c = r.store.get("courses", r.get("course"));
            if (c == null || !contains(arr(c, "students"), s(me, "id"))) {
                throw new Fail(FORBIDDEN, "not signed up");
            }
            if (!r.store.where("reviews", x -> s(x, "course").equals(s(c, "id")) && s(x, "user").equals(s(me, "id"))).isEmpty()) {
                throw new Fail(FAIL, "already reviewed");
            }
            JsonObject review = new JsonObject();
            review.addProperty("course", s(c, "id"));
            review.addProperty("user", s(me, "id"));
            r.store.insert("reviews", fillReview(r, review));
            return null;
        });
        routes.put("POST /live/review/update", r -> {
            JsonObject review = r.store.get("reviews", r.get("review"));
            if (review == null || !s(review, "user").equals(s(r.me(), "id"))) {
                throw new Fail(FORBIDDEN, "not your review");
            }
            fillReview(r, review);
            return null;
        });

        routes.put("GET /live/homework", r -> homework(r, h -> s(h, "courseId").equals(r.get("course")) && status(h) >= 1));
        routes.put("GET /live/homework/outstanding", r -> homework(r, h -> s(h, "courseId").equals(r.get("course")) && status(h) == 2));
        routes.put("GET /live/homework/audit", r -> {
            String me = s(r.me(), "id");
            return homework(r, h -> s(h, "user").equals(me) && status(h) == 0);
        });
        routes.put("GET /live/homework/someone", r -> {
            String user = s(r.store.account(r.get("user")), "id");
            boolean self = user != null && user.equals(r.viewer());
            return homework(r, h -> s(h, "user").equals(user) && (self || status(h) >= 1));
        });
        routes.put("POST /live/homework/v2", r -> {
            JsonObject me = r.me();
            JsonObject c = r.store.get("courses", r.get("course"));
            if (c == null) {
                throw new Fail(FAIL, "no such course");
            }
            JsonObject h = new JsonObject();
            h.addProperty("courseId", s(c, "id"));
            h.addProperty("user", s(me, "id"));
            h.addProperty("cvodid", r.need("cvodid", FAIL));
            h.addProperty("feeling", r.get("feeling"));
            h.addProperty("status", 0);
            h.addProperty("time", r.now);
            r.store.insert("homework", h);
            JsonObject o = obj("homework", r.store.homework(h, s(me, "id")));
            o.add("homeworkShareUrl", o.getAsJsonObject("homework").get("url"));
            return o;
        });
        routes.put("POST /live/homework/pin", r -> {
            JsonObject h = r.store.get("homework", r.get("homework"));
            if (h == null || !s(h, "user").equals(s(r.me(), "id"))) {
                throw new Fail(FORBIDDEN, "not your homework");
            }
            h.addProperty("pinned", !h.has("pinned") || !h.get("pinned").getAsBoolean());
            return null;
        });
        routes.put("GET /live/secret", r -> obj("secrets", page(map(new ArrayList<>(r.store.all("secrets")), x -> {
            JsonObject o = x.deepCopy();
            o.add("image", Store.image(s(x, "image")));
            return o;
        }), r)));

        routes.put("GET /live/room/available", r -> {
            String course = r.get("course");
            JsonObject best = null;
            for (JsonObject room : r.store.all("rooms")) {
                JsonObject l = r.store.get("lessons", s(room, "lesson"));
                if (s(l, "course").equals(course) && Store.end(l) > r.now && (best == null || live(r, room) || !live(r, best)
                        && l.get("time").getAsLong() < r.store.get("lessons", s(best, "lesson")).get("time").getAsLong())) {
                    best = room;
                }
            }
            if (best == null) {
                throw new Fail(NO_LIVE_ROOM, "no live room");
            }
            return obj("roomId", best.get("id"));
        });
        routes.put("GET /live/room", r -> {
            JsonObject room = room(r);
            JsonObject lesson = r.store.get("lessons", s(room, "lesson"));
            JsonObject o = obj("lesson", r.store.lesson(lesson, r.viewer()));
            o.add("song", r.store.song(s(r.store.get("courses", s(lesson, "course")), "song")));
            return obj("room", o);
        });
        routes.put("GET /live/room/isLive", r -> {
            JsonObject room = room(r);
            JsonObject o = new JsonObject();
            o.addProperty("isLive", live(r, room));
            o.addProperty("userCount", arr(room, "members").size());
            return o;
        });
        routes.put("POST /live/room/enter", r -> {
            String me = s(r.me(), "id");
            JsonObject room = room(r);
            if (!live(r, room)) {
                throw new Fail(NO_LIVE_ROOM, "room not live");
            }
            if (contains(arr(room, "members"), me)) {
                throw new Fail(ALREADY_IN_ROOM, "already in room");
            }
            arr(room, "members").add(me);
            return null;
        });
        routes.put("POST /live/room/exit", r -> {
            String me = s(r.me(), "id");
            JsonObject room = room(r);
            if (!contains(arr(room, "members"), me)) {
                throw new Fail(ALREADY_EXIT_ROOM, "not in room");
            }
            Store.removeFrom(arr(room, "members"), me);
            return null;
        });
        routes.put("GET /live/room/member", r -> {
            List<JsonElement> users = new ArrayList<>();
            for (JsonElement id : arr(room(r), "members")) {
                users.add(r.store.user(id.getAsString()));
            }
            return obj("roomMembers", page(users, r));
        });
        routes.put("POST /live/chat/group/text", r -> {
            String me = s(r.me(), "id");
            JsonObject room = room(r);
            if (!contains(arr(room, "members"), me)) {
                throw new Fail(FORBIDDEN, "not in room");
            }
            JsonObject line = new JsonObject();
            line.addProperty("user", me);
            line.addProperty("text", r.need("text", FAIL));
            line.addProperty("time", r.now);
            arr(room, "chat").add(line);
            return null;
        });

        routes.put("GET /live/msg", r -> {
            List<JsonObject> list = messages(r);
            list.sort(NEWEST);
            return obj("messages", page(map(list, m -> r.store.message(m, r.viewer())), r));
        });
        routes.put("GET /live/msg/new", r -> {
            int count = 0;
            for (JsonObject m : messages(r)) {
                count += m.get("unread").getAsBoolean() ? 1 : 0;
            }
            return obj("count", new JsonPrimitive(count));
        });
        routes.put("GET /live/msg/clear", r -> {
            for (JsonObject m : messages(r)) {
                m.addProperty("unread", false);
            }
            return null;
        });
    }

    private static Predicate<JsonObject> groupAndLevel(String group, String level) {
        return c -> (group == null || group.equals(s(c, "group"))) && (level == null || level.equals(s(c, "level")));
    }

    private static List<JsonElement> courses(Req r, Predicate<JsonObject> test) {
        return map(r.store.where("courses", test), c -> r.store.course(s(c, "id"), r.viewer()));
    }

    private static JsonObject course(Req r, String id) {
        JsonObject c = r.store.course(id, r.viewer());
        if (c == null) {
            throw new Fail(FAIL, "no such course");
        }
        return c;
    }

    private static List<JsonElement> lessons(Req r, List<JsonObject> list) {
        return map(list, l -> r.store.lesson(l, r.viewer()));
    }

    private static JsonObject fillReview(Req r, JsonObject review) {
        int star = r.num("star", 0);
        if (star < 1 || star > 5) {
            throw new Fail(FAIL, "star out of range");
        }
        review.addProperty("star", star);
        review.addProperty("content", r.get("content"));
        review.addProperty("status", r.num("status", 0));
        review.addProperty("time", r.now);
        return review;
    }

    private static int status(JsonObject homework) {
        return homework.get("status").getAsInt();
    }

    private static JsonElement homework(Req r, Predicate<JsonObject> test) {
        List<JsonObject> list = r.store.where("homework", test);
        list.sort(NEWEST);
        list.sort(Comparator.comparing(h -> !(h.has("pinned") && h.get("pinned").getAsBoolean())));
        return obj("homeworks", page(map(list, h -> r.store.homework(h, r.viewer())), r));
    }

    private static JsonObject room(Req r) {
        JsonObject room = r.store.get("rooms", r.get("room"));
        if (room == null) {
            throw new Fail(NO_LIVE_ROOM, "no such room");
        }
        return room;
    }

    /** A room is live while its lesson runs. */
    static boolean live(Req r, JsonObject room) {
        JsonObject l = r.store.get("lessons", s(room, "lesson"));
        return l.get("time").getAsLong() <= r.now && r.now < Store.end(l);
    }

    /** The caller's messages of a msgType: 1 likes, 2 comments, 6 notices (course, homework). */
    private static List<JsonObject> messages(Req r) {
        String me = s(r.me(), "id");
        int type = r.num("msgType", 0);
        List<Integer> types = type == 6 ? Arrays.asList(5, 6, 7, 8, 9) : Collections.singletonList(type);
        return r.store.where("messages", m -> me.equals(s(m, "to")) && types.contains(m.get("type").getAsInt()));
    }

    static <T> List<JsonElement> map(List<T> list, Function<T, JsonObject> f) {
        List<JsonElement> out = new ArrayList<>();
        for (T t : list) {
            out.add(f.apply(t));
        }
        return out;
    }
}
