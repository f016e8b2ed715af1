/*
 * Holds the single post found under the JSON key "post".
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostModel {

    @SerializedName("post")
    @Expose
    public Post post;

}
