package com.zalsaza.vod.task;

import java.util.HashMap;

/**
 * Named arguments of one task. A key that was never put reads as null.
 */
public class TaskParams {
    private HashMap<String, Object> params = new HashMap<String, Object>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }

    public Boolean getBoolean(String key) {
        return (Boolean) params.get(key);
    }

    public int getInt(String key) {
        return (Integer) params.get(key);
    }
}
