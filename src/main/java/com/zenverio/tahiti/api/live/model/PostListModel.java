/*
 * Wraps a page of posts read from the JSON key "posts" in the shared WrapperModel container.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class PostListModel {

    @SerializedName("posts")
    @Expose
    public WrapperModel<Post> wrapper;

}
