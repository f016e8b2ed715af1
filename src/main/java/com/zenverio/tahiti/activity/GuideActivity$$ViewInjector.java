/*
 * Butter Knife binding for GuideActivity: inject finds the required common_view_pager view and
 * casts it into mViewPager, and reset clears it.
 */
package com.zenverio.tahiti.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class GuideActivity$$ViewInjector<T extends GuideActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup makes injection fail when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.common_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.common_view_pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
