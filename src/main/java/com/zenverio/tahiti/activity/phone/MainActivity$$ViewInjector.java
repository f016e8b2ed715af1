/*
 * Binds MainActivity's two view fields for ButterKnife: inject finds the pager and the radio group
 * by id in the given source and casts them into the target's fields, and reset sets both back to
 * null.
 */
package com.zenverio.tahiti.activity.phone;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.zenverio.mylibrary.widget.NonSwipeableViewPager;
import com.zenverio.tahiti.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If a required view is missing, the quoted field name describes the failed binding in
    // ButterKnife's error.
    view = finder.findRequiredView(source, R.id.vp_main, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_main, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rg_main, "field 'mMainRadioGroup'");
    target.mMainRadioGroup = finder.castView(view, R.id.rg_main, "field 'mMainRadioGroup'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mMainRadioGroup = null;
  }
}
