/*
 * Describes one homework item parsed from JSON, with its video, an optional comment and its
 * favourite state. Several JSON keys map to fields with other names, such as createTime to time
 * and commentUrl to commentPlayId. Instances sort by status in descending order, and the helpers
 * choose a thumbnail and report whether a comment exists.
 */
package com.zenverio.tahiti.api.live.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.api.account.model.Account;

public class Homework implements Comparable<Homework> {

    @Expose
    public String id;

    @Expose
    public String playId;

    @Expose
    public String comment;

    @SerializedName("createTime")
    @Expose
    public long time;

    @Expose
    public String title;

    @Expose
    public Vedio vedio;

    @Expose
    public String courseId;

    @Expose
    public int status;

    @Expose
    public String url;

    @Expose
    public Vedio commentVedio;

    @SerializedName("commentUrl")
    @Expose
    public String commentPlayId;

    @SerializedName("bigThumbnail")
    @Expose
    String imageBig;

    @SerializedName("thumbnail")
    @Expose
    String image;

    @Expose
    public Account user;

    @Expose
    public boolean faved;

    @Expose
    public int favCount;

    @Expose
    public String feeling;

    /**
     * Subtracts this status from the other's. Comparing status 1 against status 2 gives 2 - 1 = 1,
     * so the status-2 item comes first.
     */
    @Override
    public int compareTo(Homework another) {
        // 按状态从大到小排序
        return another.status - status;
    }

    /**
     * Prefers the video thumbnail when a video exists and its thumbnail is non-empty; otherwise it
     * falls back to the thumbnail field, which may itself be null.
     */
    public String getWorkImage() {
        if (vedio == null) {
            return image;
        } else {
            return TextUtils.isEmpty(vedio.thumbnail) ? image : vedio.thumbnail;
        }
    }

    /**
     * True when the comment play id (JSON commentUrl) is non-empty or a comment video is present.
     */
    public boolean hasComment() {
        return !TextUtils.isEmpty(commentPlayId) || commentVedio != null;
    }

    @Override
    public String toString() {
        return "Homework{" +
                "id='" + id + '\'' +
                ", playId='" + playId + '\'' +
                ", vedio=" + vedio +
                ", time=" + time +
                ", user=" + user +
                ", courseId='" + courseId + '\'' +
                ", url='" + url + '\'' +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", commentPlayId='" + commentPlayId + '\'' +
                ", comment='" + comment + '\'' +
                ", imageBig='" + imageBig + '\'' +
                ", image='" + image + '\'' +
                ", faved=" + faved +
                ", favCount=" + favCount +
                ", feeling='" + feeling + '\'' +
                '}';
    }
}
