/*
 * Binds NewsCommentFragment's notice ListView by resource id, following ButterKnife's Injector
 * contract. reset sets that field back to null.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class NewsCommentFragment$$ViewInjector<T extends NewsCommentFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_notice, "field 'mNotiveListView'");
    target.mNotiveListView = finder.castView(view, R.id.lv_notice, "field 'mNotiveListView'");
  }

  @Override public void reset(T target) {
    target.mNotiveListView = null;
  }
}
