/*
 * Describes one post parsed from JSON, with its author, text, images, favourite state and top
 * comments, plus helpers that pick an image URL.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.account.model.Image;
import com.zenverio.tahiti.util.Utils;

import java.util.List;

public class Post {

    @SerializedName("createTime")
    @Expose
    public long time;

    @SerializedName("author")
    @Expose
    public Account author;

    @Expose
    public String id;

    @Expose
    public int commentCount;

    @Expose
    public String content;

    @Expose
    public Image image;

    @Expose
    @SerializedName("bigThumbnail")
    public String thumb;

    @Expose
    public String playId;

    @Expose
    public boolean faved;

    @Expose
    public int favCount;

    @Expose
    @SerializedName("topComments")
    public List<Comment> comments;

    @Expose
    public List<Image> images;

    /**
     * Gives "" rather than null when the post has no main image.
     */
    public String getImageUrl() {
        return image == null ? "" : image.url;
    }

    /**
     * Uses the main image first, then the first entry of images, and returns "" when both are
     * absent or the list is empty.
     */
    public String getShareImage() {
        if (image != null) {
            return image.url;
        } else {
            return !Utils.isCollectionEmpty(images)
                   ? images.get(0).url : "";
        }
    }

}
