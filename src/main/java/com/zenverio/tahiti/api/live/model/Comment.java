/*
 * Holds one comment as parsed from JSON: its creation time, the post it belongs to, its text, its
 * author, the account replied to and any linked homework.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.api.account.model.Account;

public class Comment {

    @SerializedName("createTime")
    @Expose
    public long time;

    @Expose
    public Post post;

    @Expose
    public String id;

    @Expose
    public String content;

    @SerializedName("author")
    @Expose
    public Account author;

    @SerializedName("reply")
    @Expose
    public Account reply;

    @Expose
    public Homework homework;

}
