/*
 * Holds the single course found under the JSON key "course" in a response.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseModel {

    @SerializedName("course")
    @Expose
    public Course course;

}
