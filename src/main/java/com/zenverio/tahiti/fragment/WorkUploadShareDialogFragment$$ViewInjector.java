/*
 * Wires three views of a WorkUploadShareDialogFragment to its two share methods and its close
 * method. inject looks up each required view by id and attaches a DebouncingOnClickListener that
 * calls the fragment. No view is kept in a field.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class WorkUploadShareDialogFragment$$ViewInjector<T extends WorkUploadShareDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.work_share_weixin_friend, "method 'actionShareFirend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionShareFirend();
      }
    });
    view = finder.findRequiredView(source, R.id.work_share_weixin_circle, "method 'actionShareCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionShareCircle();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'actionBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.actionBack();
      }
    });
  }

  /**
   * Nothing to clear, because inject stores no view references.
   */
  @Override public void reset(T target) {
  }
}
