/*
 * One logged event: an op_id type, a parameter list and a millisecond timestamp. The timestamp is
 * taken when the object is built, not when it is sent.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LogDataModel {

    @SerializedName("op_id")
    public int name; // 打点类型

    @SerializedName("param")
    public List<Object> list = new ArrayList<>(); // 数据

    @SerializedName("ts")
    public long timestamp = System.currentTimeMillis(); // 时间戳

    /**
     * Appends rather than replaces, so repeated calls accumulate. Null becomes an empty string so
     * each slot keeps its position; for example, (1, null, "a") adds [1, "", "a"].
     */
    public void setParams(Object... params) {
        for (Object param : params) {
            if (param == null) {
                param = "";
            }
            list.add(param);
        }
    }

    public void setType(int type) {
        this.name = type;
    }
}
