/*
 * Binds the lv_notice ListView of an inflated view into NewsNoticeFragment.mNotiveListView when
 * ButterKnife.inject runs, and sets that field back to null on reset.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class NewsNoticeFragment$$ViewInjector<T extends NewsNoticeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout has no lv_notice view, findRequiredView fails with an error naming the field.
    view = (View) finder.findRequiredView(source, R.id.lv_notice, "field 'mNotiveListView'");
    target.mNotiveListView = (ListView) finder.castView(view, R.id.lv_notice, "field 'mNotiveListView'");
  }

  @Override public void reset(T target) {
    target.mNotiveListView = null;
  }
}
