/*
 * Gson model for an image upload reply, holding the value of its image key.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadAvatarModel {

    @Expose
    @SerializedName("image")
    public String image;
}
