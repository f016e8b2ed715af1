/*
 * Binds the three text views of one lesson entry in the live-course list. inject looks up each
 * view by its id in the source and casts it into the target's title, time or teacher field. reset
 * sets the same three fields back to null, so the holder stops referencing the views.
 */
package com.zenverio.tahiti.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class LiveCourseRecyclerAdapter$ContentViewHolder$$ViewInjector<T extends LiveCourseRecyclerAdapter.ContentViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string passed with each id names the field it fills, so a missing or mistyped view
        // is reported against that field.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.teacher, "field 'teacher'");
        target.teacher = finder.castView(view, R.id.teacher, "field 'teacher'");
    }

    @Override
    public void reset(T target) {
        target.title = null;
        target.time = null;
        target.teacher = null;
    }
}
