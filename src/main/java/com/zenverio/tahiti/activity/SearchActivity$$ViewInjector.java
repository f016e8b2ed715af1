/*
 * Binds SearchActivity's five view fields to the views with the matching ids in the source, and
 * nulls them again on reset. inject must run after the layout holding these ids is set, because
 * every lookup is required. The description string is what the finder reports if an id is missing
 * or the cast to the field's type fails.
 */
package com.zenverio.tahiti.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class SearchActivity$$ViewInjector<T extends com.zenverio.tahiti.activity.SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_result, "field 'mResultListView'");
    target.mResultListView = finder.castView(view, R.id.search_result, "field 'mResultListView'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.search_empty_tips, "field 'mSearchEmptyView'");
    target.mSearchEmptyView = finder.castView(view, R.id.search_empty_tips, "field 'mSearchEmptyView'");
    view = finder.findRequiredView(source, R.id.hot_search_view, "field 'mHotGridView'");
    target.mHotGridView = finder.castView(view, R.id.hot_search_view, "field 'mHotGridView'");
    view = finder.findRequiredView(source, R.id.recent_search_view, "field 'mRecentGridView'");
    target.mRecentGridView = finder.castView(view, R.id.recent_search_view, "field 'mRecentGridView'");
  }

  /**
   * Clears each bound field so the target stops holding its views; inject must run again before
   * they are used.
   */
  @Override public void reset(T target) {
    target.mResultListView = null;
    target.mSearchView = null;
    target.mSearchEmptyView = null;
    target.mHotGridView = null;
    target.mRecentGridView = null;
  }
}
