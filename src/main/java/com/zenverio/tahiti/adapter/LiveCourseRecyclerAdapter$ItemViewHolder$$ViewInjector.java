/*
 * Binds the day-row holder of the live-course list. inject finds the date header, the container
 * for lesson entries and the today marker by id, and assigns them to mTitleView, mItemGroup and
 * mTodayView. reset nulls those three fields.
 */
package com.zenverio.tahiti.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class LiveCourseRecyclerAdapter$ItemViewHolder$$ViewInjector<T extends LiveCourseRecyclerAdapter.ItemViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.common_title, "field 'mTitleView'");
        // mItemGroup is the container the adapter empties and refills with lesson entries on every
        // bind, so binding needs this lookup to have succeeded.
        view = finder.findRequiredView(source, R.id.item_group, "field 'mItemGroup'");
        target.mItemGroup = finder.castView(view, R.id.item_group, "field 'mItemGroup'");
        view = finder.findRequiredView(source, R.id.today, "field 'mTodayView'");
        target.mTodayView = finder.castView(view, R.id.today, "field 'mTodayView'");
    }

    @Override
    public void reset(T target) {
        target.mTitleView = null;
        target.mItemGroup = null;
        target.mTodayView = null;
    }
}
