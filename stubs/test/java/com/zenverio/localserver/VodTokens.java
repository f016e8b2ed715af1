// Stand-in: part of the local replacement server (stubs/). The upload tokens that the REST side hands out
// (GET /huanjuyun) and that the VOD upload side accepts.
package com.zenverio.localserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VodTokens {
    private static final Map<String, String> ISSUED = new ConcurrentHashMap<>();

    private VodTokens() {
    }

    /** Issues a new token for the given account (or app) and remembers it. */
    public static String issue(String owner) {
        String token = UUID.randomUUID().toString().replace("-", "");
        ISSUED.put(token, owner);
        return token;
    }

    /** The owner a token was issued to, or null for a token this server never issued. */
    public static String ownerOf(String token) {
        return token == null ? null : ISSUED.get(token);
    }
}
