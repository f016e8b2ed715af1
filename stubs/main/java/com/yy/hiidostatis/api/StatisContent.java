// Stand-in for the statistics SDK's report content: ordered key/value pairs.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {

    private final Map<String, String> mValues = new LinkedHashMap<String, String>();

    public void put(String key, int value) {
        mValues.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        mValues.put(key, String.valueOf(value));
    }

    public void put(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : mValues.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
