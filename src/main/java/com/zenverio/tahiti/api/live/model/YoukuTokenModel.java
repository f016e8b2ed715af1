/*
 * Holds a token response that Gson fills from its snake_case JSON keys; expires_in stays as text,
 * so any caller needing a duration must parse it.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoukuTokenModel {

    @Expose
    @SerializedName("access_token")
    public String accessToken;

    @Expose
    @SerializedName("token_type")
    public String token_type;

    @Expose
    @SerializedName("expires_in")
    public String expires_in;

    @Expose
    @SerializedName("refresh_token")
    public String refresh_token;
}
