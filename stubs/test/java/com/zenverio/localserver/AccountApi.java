// Stand-in: part of the local replacement server (stubs/). Accounts: the auth host's /api/* calls (register,
// log in, SMS codes, bind mobile, passwords) and the main host's user calls.
package com.zenverio.localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zenverio.localserver.LocalServer.Fail;
import com.zenverio.localserver.LocalServer.Req;
import com.zenverio.localserver.LocalServer.Route;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import static com.zenverio.localserver.LocalServer.*;
import static com.zenverio.localserver.Store.empty;
import static com.zenverio.localserver.Store.s;

final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("GET /api/get_mobile_validate_code/*", r -> sendCode(r, false));
        routes.put("GET /api/get_vcode_reset_pwd/*", r -> sendCode(r, true));
        routes.put("POST /api/user_create", AccountApi::create);
        routes.put("POST /api/login", r -> {
            JsonObject a = r.store.account(r.need("username", ARG_ERROR));
            if (a == null) {
                throw new Fail(UNREGISTERED, "unregistered");
            }
            if (!s(a, "password").equals(r.get("password"))) {
                throw new Fail(LOGIN_FAILED, "wrong password");
            }
            String ticket = UUID.randomUUID().toString();
            r.store.tickets.put(ticket, s(a, "id"));
            return loginInfo(r, a, ticket);
        });
        routes.put("POST /api/bind_mobile", r -> {
            JsonObject a = byToken(r);
            String mobile = checkCode(r, "mobile_vcode");
            JsonObject holder = r.store.account(mobile);
            if (holder != null && holder != a) {
                throw new Fail(NAME_REGISTERED, "mobile registered");
            }
            a.addProperty("mobile", mobile);
            return null;
        });
        routes.put("POST /api/change_pwd", r -> {
            JsonObject a = byToken(r);
            if (!s(a, "password").equals(r.get("old_password"))) {
                throw new Fail(LOGIN_FAILED, "wrong old password");
            }
            a.addProperty("password", r.need("password", ARG_ERROR));
            return null;
        });
        routes.put("POST /api/reset_pwd_vcode", r -> {
            JsonObject a = r.store.account(checkCode(r, "vcode"));
            if (a == null) {
                throw new Fail(UNREGISTERED, "unregistered");
            }
            a.addProperty("password", r.need("password", ARG_ERROR));
            return null;
        });

        routes.put("GET /user/verify", r -> loginInfo(r, r.me(), r.get("ticket")));
        routes.put("GET /live/user/profile/v2", r -> {
            JsonObject a = r.store.account(r.get("user"));
            if (a == null) {
                throw new Fail(UNREGISTERED, "no such user");
            }
            return loginInfo(r, a, null);
        });
        routes.put("POST /user/updateInfo", r -> {
            JsonObject a = r.me();
            for (String key : new String[]{"gender", "nickname", "occupation"}) {
                if (r.get(key) != null) {
                    a.addProperty(key, r.get(key));
                }
            }
            if (r.get("birth") != null && !"0".equals(r.get("birth"))) {
                a.addProperty("birth", Long.parseLong(r.get("birth")));
            }
            if (r.get("image") != null) {
                a.addProperty("avatar", r.get("image"));
            }
            return null;
        });
        routes.put("POST /user/updateAvatar", r -> {
            JsonObject a = r.me();
            String url = r.need("avatar", FAIL);
            String ours = BASE + "/files/img/";
            a.addProperty("avatar", url.startsWith(ours) ? url.substring(ours.length()) : url);
            return loginInfo(r, a, r.get("ticket"));
        });
        routes.put("POST /logout", r -> {
            r.me();
            r.store.tickets.remove(r.get("ticket"));
            return null;
        });
        routes.put("POST /live/push/token", r -> {
            r.store.pushTokens.put(s(r.me(), "id"), r.get("token"));
            return null;
        });
        routes.put("POST /live/push/token/unbind", r -> {
            r.store.pushTokens.values().remove(r.get("token"));
            return null;
        });
        routes.put("GET /privacy", r -> obj("privacyUrl", new JsonPrimitive(BASE + "/files/privacy.html")));
    }

    private static JsonElement sendCode(Req r, boolean mustExist) {
        String mobile = r.p.get("_");
        if (empty(mobile) || !mobile.matches("\\d{6,15}")) {
            throw new Fail(ARG_ERROR, "bad mobile");
        }
        if (mustExist && r.store.account(mobile) == null) {
            throw new Fail(UNREGISTERED, "unregistered");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.store.smsCodes.put(mobile, code);
        // The server stands in for the SMS gateway too: the text it sends is printed.
        System.out.println("SMS to " + mobile + ": " + code);
        return null;
    }

    /** Checks the SMS code sent to the form's mobile and uses it up; returns the mobile. */
    private static String checkCode(Req r, String codeField) {
        String mobile = r.need("mobile", ARG_ERROR);
        String sent = r.store.smsCodes.get(mobile);
        if (sent == null) {
            throw new Fail(VCODE_INVALID, "no code sent");
        }
        if (!sent.equals(r.get(codeField))) {
            throw new Fail(VCODE_MISMATCH, "code mismatch");
        }
        r.store.smsCodes.remove(mobile);
        return mobile;
    }

    private static JsonElement create(Req r) {
        String name = r.get("username");
        String password = r.need("password", ARG_ERROR);
        if (name != null && r.store.account(name) != null || r.store.account(r.get("mobile")) != null) {
            throw new Fail(NAME_REGISTERED, "registered");
        }
        String mobile = checkCode(r, "mobile_vcode");
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("password", password);
        a.addProperty("mobile", mobile);
        a.addProperty("mail", r.get("email"));
        a.addProperty("gender", "0");
        r.store.insert("accounts", a);
        a.addProperty("uid", "u" + s(a, "id"));
        a.addProperty("uuid", UUID.randomUUID().toString());
        return obj("userId", a.get("id"));
    }

    /** The auth-host ticket, sent as form field token. */
    private static JsonObject byToken(Req r) {
        String id = r.store.tickets.get(String.valueOf(r.get("token")));
        if (id == null) {
            throw new Fail(UNAUTHORIZED, "unauthorized");
        }
        return r.store.get("accounts", id);
    }

    private static JsonObject loginInfo(Req r, JsonObject a, String ticket) {
        JsonObject o = obj("user", r.store.user(s(a, "id")));
        o.addProperty("token", ticket);
        return o;
    }
}
