/*
 * Binds the list view of a WorkVerifingDialogFragment and routes taps on its back view to
 * actionBack. inject stores the required common_recycler_view in mRecyclerView and attaches a
 * debouncing click listener. reset nulls that field and leaves the listener on the view.
 */
package com.zenverio.tahiti.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class WorkVerifingDialogFragment$$ViewInjector<T extends WorkVerifingDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.common_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.back, "method 'actionBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionBack();
      }
    });
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
