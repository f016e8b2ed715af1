/*
 * Maps one like entry: the liking user's Account under the "user" key and a numeric time value.
 */
package com.zenverio.tahiti.api.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * fav:user who favor that post
 *
 */
public class FavModel {

    @SerializedName("user")
    @Expose
    public Account user;

    @Expose
    public long time;
}
