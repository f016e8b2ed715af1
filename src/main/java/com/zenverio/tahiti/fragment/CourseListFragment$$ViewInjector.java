/*
 * Connects the course list screen's title and recycler view to its fields and sends taps on the
 * back view to actionBack.
 */
package com.zenverio.tahiti.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class CourseListFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.CourseListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.common_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.common_recycler_view, "field 'mRecyclerView'");
    // findRequiredView fails if the layout has no back view, and the debouncing listener lets a
    // burst of quick taps call actionBack only once.
    view = finder.findRequiredView(source, R.id.back, "method 'actionBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionBack();
      }
    });
  }

  /**
   * Reset clears the two view fields, while the back listener stays attached to its view.
   */
  @Override public void reset(T target) {
    target.mTitleView = null;
    target.mRecyclerView = null;
  }
}
