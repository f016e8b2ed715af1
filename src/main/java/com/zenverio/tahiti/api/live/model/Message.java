/*
 * Describes one message that links a sender account to a comment, post, homework or course, with a
 * type, a time and an unread flag.
 */
package com.zenverio.tahiti.api.live.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.api.account.model.Account;

public class Message {

    @Expose
    @SerializedName("fromUser")
    public Account user;

    @Expose
    public Comment comment;

    @Expose
    public Post post;

    @Expose
    @SerializedName("homework")
    public Homework homework;

    @Expose
    @SerializedName("course")
    public Course course;

    @SerializedName("createTime")
    @Expose
    public long time;

    @Expose
    public int type;

    @Expose
    public String id;

    @Expose
    public boolean unread;

    @Expose
    public String content;

    /**
     * Takes the post's id first, then the id of the post the comment belongs to, and returns null
     * when neither exists.
     */
    public String getPostId() {
        return post != null ? post.id : comment != null && comment.post != null ? comment.post.id : null;
    }

    public String getCourseContent() {
        return !TextUtils.isEmpty(content) ? content : "";
    }

    /**
     * Reads the text of the linked comment, not this message's own content field, and gives ""
     * when there is no comment.
     */
    public String getContent() {
        return comment != null ? comment.content : "";
    }

}
