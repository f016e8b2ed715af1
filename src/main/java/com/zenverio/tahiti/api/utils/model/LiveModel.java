/*
 * Gson model pairing an isHas flag with a url, both read from JSON keys of the same names.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveModel {

    @Expose
    @SerializedName("isHas")
    public boolean isHas;

    @Expose
    @SerializedName("url")
    public String url;
}
