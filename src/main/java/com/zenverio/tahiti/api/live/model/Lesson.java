/*
 * Describes one scheduled lesson parsed from JSON, with its course, play id, step and video;
 * lessons sort by their time field.
 */
package com.zenverio.tahiti.api.live.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Lesson implements Comparable<Lesson> {

    @Expose
    @SerializedName("course")
    public Course course;

    @Expose
    public String title;

    @Expose
    public Long time;

    @Expose
    public String subtitle;

    @Expose
    public String url;

    @Expose
    public String id;

    @Expose
    public String playId;

    @Expose
    public int status;

    @Expose
    public int step;

    @Expose
    public Vedio vedio;

    /**
     * Orders lessons by ascending time. Because time is a boxed Long, both lessons need a non-null
     * time or the comparison throws.
     */
    @Override
    public int compareTo(final Lesson another) {
        return this.time.compareTo(another.time);
    }

    /**
     * Returns "" in place of a null or empty subtitle.
     */
    public String getSubtitle() {
        return TextUtils.isEmpty(subtitle) ? "" : subtitle;
    }



    @Override
    public String toString() {
        return "Lesson{" +
                "course=" + course +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", time=" + time +
                '}';
    }
}
