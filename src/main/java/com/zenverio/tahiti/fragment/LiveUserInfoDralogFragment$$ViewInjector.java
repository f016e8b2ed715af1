/*
 * Binds the user-info dialog's views. inject requires the avatar, title, info, recycler and header
 * views; it casts the first four into typed fields and stores the header as a plain View. Clicks
 * on the back view go through a debouncing listener to actionBack. A missing id fails with the
 * quoted description. reset nulls all five fields, while the back listener stays on its view.
 */
package com.zenverio.tahiti.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class LiveUserInfoDralogFragment$$ViewInjector<T extends LiveUserInfoDralogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.title, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mLevelView'");
    target.mLevelView = finder.castView(view, R.id.tv_info, "field 'mLevelView'");
    view = finder.findRequiredView(source, R.id.common_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.common_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.live_person_header, "field 'mHeader'");
    // No cast is needed because mHeader is declared as a plain View.
    target.mHeader = view;
    view = finder.findRequiredView(source, R.id.back, "method 'actionBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionBack();
      }
    });
  }

  @Override public void reset(T target) {
    target.mAvatarView = null;
    target.mNameView = null;
    target.mLevelView = null;
    target.mRecyclerView = null;
    target.mHeader = null;
  }
}
