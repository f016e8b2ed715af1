/*
 * Gson model for the upload commit reply, keeping only its video_id as videoId.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoukuCommitModel {

    @Expose
    @SerializedName("video_id")
    public String videoId;
}
