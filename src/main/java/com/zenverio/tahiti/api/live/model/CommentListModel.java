/*
 * Wraps a page of comments read from the JSON key "comments" in the shared WrapperModel container.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class CommentListModel {

    @SerializedName("comments")
    @Expose
    public WrapperModel<Comment> wrapper;

}
