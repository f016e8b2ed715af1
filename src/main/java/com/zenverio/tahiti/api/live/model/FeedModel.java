/*
 * Wraps the posts found under the JSON key "feed" in the shared WrapperModel container.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class FeedModel {

    @SerializedName("feed")
    @Expose
    public WrapperModel<Post> wrapper;

}
