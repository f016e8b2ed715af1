package com.zenverio.tahiti.fragment.pad;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.mylibrary.widget.pagerindicator.TabPageIndicator;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.fragment.CourseInfoBaseFragment$$ViewInjector;

public class CourseInfoFragment$$ViewInjector<T extends CourseInfoFragment> extends CourseInfoBaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Bind the base-class views first, then this class's two.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails if the layout has no such id, and its message names the field.
    // castView then checks the type.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override public void reset(T target) {
    // Clear the base fields and these two, so the fragment keeps no view references after reset.
    super.reset(target);

    target.mViewPager = null;
    target.mIndicator = null;
  }
}
