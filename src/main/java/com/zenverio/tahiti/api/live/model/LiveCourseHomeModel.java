/*
 * Holds the list of course groups found under the JSON key "groupList" in a response.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveCourseHomeModel {

    @SerializedName("groupList")
    @Expose
    public List<CourseGroup> groupList;

}
