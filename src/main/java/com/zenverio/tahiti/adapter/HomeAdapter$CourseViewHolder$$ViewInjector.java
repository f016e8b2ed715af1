/*
 * Binds the four views of a home course row into a HomeAdapter.CourseViewHolder: the show-all
 * link, the level label, the container that holds the course cards, and the location marker. reset
 * nulls them again. Each view is required, so a layout missing one of these ids fails at inject
 * time.
 */
package com.zenverio.tahiti.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class HomeAdapter$CourseViewHolder$$ViewInjector<T extends HomeAdapter.CourseViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.show_all, "field 'mShowAllView'");
    target.mShowAllView = (TextView) finder.castView(view, R.id.show_all, "field 'mShowAllView'");
    view = (View) finder.findRequiredView(source, R.id.home_course_level_text, "field 'mLevelTextView'");
    target.mLevelTextView = (TextView) finder.castView(view, R.id.home_course_level_text, "field 'mLevelTextView'");
    view = (View) finder.findRequiredView(source, R.id.home_course_content_group, "field 'mContentGroup'");
    target.mContentGroup = (LinearLayout) finder.castView(view, R.id.home_course_content_group, "field 'mContentGroup'");
    // No castView here, because the field is declared as a plain View and any view type fits.
    view = (View) finder.findRequiredView(source, R.id.home_course_location, "field 'mLocationView'");
    target.mLocationView = view;
  }

  @Override public void reset(T target) {
    target.mShowAllView = null;
    target.mLevelTextView = null;
    target.mContentGroup = null;
    target.mLocationView = null;
  }
}
