/*
 * Connects the review dialog's rating bar and text field to its fields and routes taps on submit
 * and back to actionSubmit and actionBack.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class CourseInfoWriteReviewsDralogFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.CourseInfoWriteReviewsDralogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content, "field 'mContentView'");
    // Each click is routed through a DebouncingOnClickListener, so a burst of rapid taps reaches
    // actionSubmit only once rather than submitting twice.
    view = finder.findRequiredView(source, R.id.submit, "method 'actionSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionSubmit();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'actionBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionBack();
      }
    });
  }

  /**
   * Reset clears only the two view fields, and the click listeners set in inject stay on their
   * views.
   */
  @Override public void reset(T target) {
    target.mRatingBar = null;
    target.mContentView = null;
  }
}
