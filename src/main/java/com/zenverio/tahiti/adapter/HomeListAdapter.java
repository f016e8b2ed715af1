package com.zenverio.tahiti.adapter;

import android.content.Context;

import com.zenverio.tahiti.api.live.model.Course;

/**
 * Course cards of one home row, as in the course list.
 */
public class HomeListAdapter<T extends Course> extends CourseListAdapter {

    public HomeListAdapter(Context context) {
        super(context);
    }
}
