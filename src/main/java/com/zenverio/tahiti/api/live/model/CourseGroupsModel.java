/*
 * Wraps a page of course groups read from the JSON key "courseGroups" in the shared WrapperModel
 * container.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class CourseGroupsModel {

    @SerializedName("courseGroups")
    @Expose
    public WrapperModel<CourseGroup> wrapper;

}
