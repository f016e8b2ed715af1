/*
 * Wraps a page of courses read from the JSON key "courses" in the shared WrapperModel container.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class CoursesModel {

    @SerializedName("courses")
    @Expose
    public WrapperModel<Course> wrapper;

}
