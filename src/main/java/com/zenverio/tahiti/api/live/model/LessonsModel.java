/*
 * Wraps a page of lessons read from the JSON key "lessons"; TimeLineCallback groups this list by
 * day.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class LessonsModel {

    @SerializedName("lessons")
    @Expose
    public WrapperModel<Lesson> wrapper;

}
