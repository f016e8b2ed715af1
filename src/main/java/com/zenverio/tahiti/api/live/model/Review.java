/*
 * Describes one review parsed from JSON, with its author, text, time and integer star count;
 * getStar widens that count to a float.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.api.account.model.Account;

public class Review {

    @Expose
    public String id;

    @Expose
    public String content;

    @Expose
    public Account user;

    @Expose
    @SerializedName("createTime")
    public long time;

    @Expose
    public int star;

    public float getStar() {
        return star;
    }


}
