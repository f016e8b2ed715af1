/*
 * Wraps a page of reviews from the JSON key "review", plus an optional nested review under "my"
 * that the helpers read.
 */
package com.zenverio.tahiti.api.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenverio.tahiti.model.WrapperModel;

public class ReviewListModel {

    @SerializedName("review")
    @Expose
    public WrapperModel<Review> wrapper;

    @Expose
    public My my;

    /**
     * True only when both the my object and its review are present.
     */
    public boolean hasMy() {
        return my != null && my.review != null;
    }

    public Review getMyReview() {
        return my == null ? null : my.review;
    }

    public class My {
        @Expose
        public Review review;
    }
}
