/*
 * Gson model holding one value read from the url key.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadForUrlModel {
    @Expose
    @SerializedName("url")
    public String url;
}
