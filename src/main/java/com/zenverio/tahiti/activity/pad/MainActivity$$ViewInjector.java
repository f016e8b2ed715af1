/*
 * Binds MainActivity's annotated views and tab clicks. inject looks up three required views by id
 * and stores them in mViewPager, mRedDotView and mMainRadioGroup. It also gives three tab views a
 * DebouncingOnClickListener that calls actionOnTab1, actionOnTab2 or actionOnTab3. reset sets the
 * three stored fields back to null. The click listeners stay on their views.
 */
package com.zenverio.tahiti.activity.pad;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.mylibrary.widget.NonSwipeableViewPager;
import com.zenverio.tahiti.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing view and names the field in its message. castView then
    // converts the view to the field's type.
    view = finder.findRequiredView(source, 2131624201, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, 2131624201, "field 'mViewPager'");
    view = finder.findRequiredView(source, 2131624199, "field 'mRedDotView'");
    target.mRedDotView = view;
    view = finder.findRequiredView(source, 2131624200, "field 'mMainRadioGroup'");
    target.mMainRadioGroup = finder.castView(view, 2131624200, "field 'mMainRadioGroup'");
    view = finder.findRequiredView(source, 2131624202, "method 'actionOnTab1'");
    // The listener is attached to the looked-up view, and the view itself is not stored on the
    // target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionOnTab1();
        }
      });
    view = finder.findRequiredView(source, 2131624203, "method 'actionOnTab2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionOnTab2();
        }
      });
    view = finder.findRequiredView(source, 2131624205, "method 'actionOnTab3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionOnTab3();
        }
      });
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mRedDotView = null;
    target.mMainRadioGroup = null;
  }
}
