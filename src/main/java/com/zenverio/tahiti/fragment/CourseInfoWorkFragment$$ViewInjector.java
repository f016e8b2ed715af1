/*
 * Binds the recycler view with id recyclerView from the inflated layout into the work fragment's
 * mRecyclerView field, and reset clears that field again.
 */
package com.zenverio.tahiti.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class CourseInfoWorkFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.CourseInfoWorkFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no recyclerView id, and
    // castView converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
