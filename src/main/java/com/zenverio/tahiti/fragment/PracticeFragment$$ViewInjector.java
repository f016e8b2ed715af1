/*
 * Binds PracticeFragment's view fields and click handlers from an inflated layout. inject looks up
 * each id through the Finder and casts it where the field type is narrower than View. It then
 * attaches debounced click listeners that call actionMore and actionLess, and reset clears the
 * five view fields. Because the fields are assigned directly from this class, they must stay
 * non-private in PracticeFragment and in this package.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class PracticeFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.PracticeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description passed to findRequiredView is used in its error message when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.tab_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.tab_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.category_panel, "field 'mCategoryPanel'");
    // Fields declared as plain View need no cast.
    target.mCategoryPanel = view;
    view = finder.findRequiredView(source, R.id.category_less_frame, "field 'mCategoryLessFrame'");
    target.mCategoryLessFrame = view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mCategoryGridView'");
    target.mCategoryGridView = finder.castView(view, R.id.grid_view, "field 'mCategoryGridView'");
    // The category_more view is looked up only to attach a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.category_more, "method 'actionMore'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionMore();
        }
      });
    view = finder.findRequiredView(source, R.id.category_less, "method 'actionLess'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionLess();
        }
      });
  }

  /**
   * Only the fields are nulled; listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mIndicator = null;
    target.mViewPager = null;
    target.mCategoryPanel = null;
    target.mCategoryLessFrame = null;
    target.mCategoryGridView = null;
  }
}
