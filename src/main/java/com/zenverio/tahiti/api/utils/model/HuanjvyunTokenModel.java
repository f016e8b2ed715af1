/*
 * Gson model for the token reply; the packageContent key is read into the content field.
 */
package com.zenverio.tahiti.api.utils.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取环聚云token
 *
 */
public class HuanjvyunTokenModel {

    @Expose
    @SerializedName("token")
    public String token;


    @Expose
    @SerializedName("packageContent")
    public String content;
}
