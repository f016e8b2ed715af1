/*
 * Groups the courses of one level: a course count and a page of courses read from the JSON key
 * "courses".
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class LevelCourses {

    @Expose
    public int level;

    @Expose
    public int courseCount;

    @SerializedName("courses")
    @Expose
    public WrapperModel<Course> courses;

}
