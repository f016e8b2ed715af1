/*
 * Binds views and click handlers from a source onto a MainHomeFragment. inject looks up each
 * required view through the ButterKnife finder, stores three of them in the target's
 * package-visible fields, and sends taps on two others to the target's action methods. reset
 * clears only those three fields, and the click listeners stay on their views.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class MainHomeFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.MainHomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_live, "field 'mLiveFrame'");
    target.mLiveFrame = view;
    view = finder.findRequiredView(source, R.id.frame_empty, "field 'mLiveEmptyFrame'");
    target.mLiveEmptyFrame = view;
    view = finder.findRequiredView(source, R.id.frame_live_item_group, "field 'mLiveItemGroup'");
    target.mLiveItemGroup = (LinearLayout) finder.castView(view, R.id.frame_live_item_group, "field 'mLiveItemGroup'");
    view = finder.findRequiredView(source, R.id.show_next_week, "method 'actionShowNextWeek'");
    // A DebouncingOnClickListener ignores further clicks until the current one has been posted, so
    // a quick double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.actionShowNextWeek();
      }
    });
    view = finder.findRequiredView(source, R.id.live_all, "method 'actionLiveAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.actionLiveAll();
      }
    });
  }

  @Override public void reset(T target) {
    target.mLiveFrame = null;
    target.mLiveEmptyFrame = null;
    target.mLiveItemGroup = null;
  }
}
