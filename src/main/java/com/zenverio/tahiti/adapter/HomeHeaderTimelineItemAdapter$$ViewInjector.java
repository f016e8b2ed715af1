/*
 * Binds the view with id title into HomeHeaderTimelineItemAdapter's mTitleView field as a required
 * TextView, and nulls it again on reset.
 */
package com.zenverio.tahiti.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class HomeHeaderTimelineItemAdapter$$ViewInjector<T extends HomeHeaderTimelineItemAdapter> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = (TextView) finder.castView(view, R.id.title, "field 'mTitleView'");
  }

  @Override public void reset(T target) {
    target.mTitleView = null;
  }
}
