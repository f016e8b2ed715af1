/*
 * Binds a CourseInfoReviewFragment to its layout. inject stores the required recyclerView in
 * mRecyclerView and makes clicks on write_reviews call actionWriteReviews, with ButterKnife's
 * debouncing listener dropping repeat clicks that follow too closely. reset clears only the field,
 * so the click listener stays on its view.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class CourseInfoReviewFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.CourseInfoReviewFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.write_reviews, "method 'actionWriteReviews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.actionWriteReviews();
      }
    });
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
