/*
 * Binds SettingDialogFragment's version label and logout view. It also attaches debounced click
 * listeners to five views, which call the fragment's logout, grade, work verification, feedback
 * and back actions. Each lookup goes through the Finder with a description that is used when the
 * id is absent. reset clears only the two fields; the three views used only as click targets are
 * never stored.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class SettingDialogFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.SettingDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    // This view is both a field and a click target, so its lookup description names both.
    view = finder.findRequiredView(source, R.id.bt_logout, "field 'mLogoutView' and method 'ationLogout'");
    target.mLogoutView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Calls the method by its name as spelled in the fragment; renaming it on either side
          // breaks the binding.
          target.ationLogout();
        }
      });
    view = finder.findRequiredView(source, R.id.it_grade, "method 'actionGrade'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionGrade();
        }
      });
    view = finder.findRequiredView(source, R.id.it_work, "method 'actionWorkVerifing'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Each listener holds the final target, so a click always reaches the fragment it was
          // bound to.
          target.actionWorkVerifing();
        }
      });
    view = finder.findRequiredView(source, R.id.it_feedback, "method 'actionFeedback'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionFeedback();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'actionBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionBack();
        }
      });
  }

  /**
   * Only the two field references are cleared; the listeners remain on their views.
   */
  @Override public void reset(T target) {
    target.mVersion = null;
    target.mLogoutView = null;
  }
}
