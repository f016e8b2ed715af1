/*
 * Binds the syllabus fragment's recycler view. inject requires the common_recycler_view id and
 * casts that view into mRecyclerView, failing with the quoted description if the view is absent;
 * reset clears the field.
 */
package com.zenverio.tahiti.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class LiveSyllabusFragment$$ViewInjector<T extends LiveSyllabusFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.common_recycler_view, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
