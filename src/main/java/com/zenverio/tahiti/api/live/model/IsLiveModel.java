/*
 * Holds the isLive flag and the userCount value read from a response.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IsLiveModel {

    @SerializedName("isLive")
    @Expose
    public boolean isLive;

    @Expose
    public int userCount;

}
