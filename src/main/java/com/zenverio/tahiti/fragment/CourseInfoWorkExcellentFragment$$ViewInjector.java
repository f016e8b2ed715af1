/*
 * Binds a CourseInfoWorkExcellentFragment to its layout. inject looks up the required recyclerView
 * and stores it in mRecyclerView, and reset sets that field back to null when the binding is
 * undone.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class CourseInfoWorkExcellentFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.CourseInfoWorkExcellentFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
