/*
 * Carries the homework returned after an upload, together with the URL for sharing it.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeworkUploadModel {

    @SerializedName("homework")
    @Expose
    public Homework homework;

    @Expose
    public String homeworkShareUrl;

}
