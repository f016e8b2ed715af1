/*
 * Keeps search keywords in the private SharedPreferences file "keyword", as Gson JSON stored under
 * the key "data". getKeywords reads and parses that list, and persist writes JSON back to the same
 * file and key.
 */
package com.zenverio.tahiti.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenverio.tahiti.api.utils.model.Keyword;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class KeywordPresistence {

    private static void persist(Context context, String keyword) {
        List<Keyword> keywords = getKeywords(context);
        Keyword kw = new Keyword(keyword, System.currentTimeMillis());


        Type type = new TypeToken<Map<String,Long>>(){}.getType();
        String json = new Gson().toJson(keywords, type);
        // Uses the same file and key that getKeywords reads; apply saves in the background without
        // blocking the caller.
        SharedPreferences preferences = context.getSharedPreferences("keyword", Context.MODE_PRIVATE);
        preferences.edit().putString("data", json).apply();
    }

    /**
     * Compares only the keyword text, not the timestamp, and stops at the first match; kw.keyword
     * must be non-null or equals throws.
     */
    private static boolean contain(List<Keyword> list, Keyword kw) {
        boolean contain = false;

        for (Keyword k : list) {
            if (kw.keyword.equals(k.keyword)) {
                contain = true;
                break;
            }
        }

        return contain;
    }

    private static void update(String keyword) {

    }

    public static void persistOrUpdate(Context context, String keyword) {
        List<Keyword> keywords = getKeywords(context);


    }

    private static List<Keyword> getKeywords(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("keyword", Context.MODE_PRIVATE);
        // When nothing is stored, Gson parses the empty default to null, so callers get a null
        // list rather than an empty one.
        String json = preferences.getString("data", "");

        Type type = new TypeToken<List<Keyword>>(){}.getType();
        return new Gson().fromJson(json, type);
    }

}
