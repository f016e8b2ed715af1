/*
 * Binds the course card's image group, image, title and time views to the target's fields by
 * resource id, and reset clears them.
 */
package com.zenverio.tahiti.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class CourseView$$ViewInjector<T extends CourseView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_group, "field 'mImageGroup'");
    // mImageGroup is a plain View, so the found view is assigned without a cast.
    target.mImageGroup = view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeView'");
    target.mTimeView = finder.castView(view, R.id.time, "field 'mTimeView'");
  }
  /**
   * Clears the four references so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.mImageGroup = null;
    target.mImageView = null;
    target.mTitleView = null;
    target.mTimeView = null;
  }
}
