/*
 * A search keyword paired with a time value; only the keyword, read from the value key, is marked
 * with Expose for Gson.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Keyword {
    @Expose
    @SerializedName("value")
    public String keyword;

    public long time;

    public Keyword(String keyword, long time) {
        this.keyword = keyword;
        this.time = time;
    }

    /**
     * Copies the keyword texts in list order; an empty input gives an empty list, and the capacity
     * of 10 only presizes the list.
     */
    public static List<String> extractStringList(List<Keyword> keywords) {
        List<String> list = new ArrayList<>(10);
        for (Keyword keyword : keywords) {
            list.add(keyword.keyword);
        }
        return list;
    }
}
