/*
 * Binds the lv_notice ListView of an inflated view into NewsZanFragment.mListView on
 * ButterKnife.inject and sets it back to null on reset; a missing view raises an error naming the
 * field.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class NewsZanFragment$$ViewInjector<T extends NewsZanFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_notice, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lv_notice, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
