/*
 * Holds the single homework found under the JSON key "homework" in a response.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeworkModel {

    @SerializedName("homework")
    @Expose
    public Homework homework;

}
