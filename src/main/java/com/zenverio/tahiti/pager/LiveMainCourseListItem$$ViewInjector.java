/*
 * Butter Knife binding for LiveMainCourseListItem: inject looks up three required views in the
 * source by resource id and casts them into the target's fields, and reset nulls those fields
 * again.
 */
package com.zenverio.tahiti.pager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

// Generated code from Butter Knife. Do not modify!
public class LiveMainCourseListItem$$ViewInjector<T extends LiveMainCourseListItem> implements ButterKnife.Injector<T> {
  /**
   * Each string names the target field so the error raised for a missing or wrongly typed view
   * points at it; the find and cast steps run in pairs per field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_main_level, "field 'mLevelRadioGroup'");
    target.mLevelRadioGroup = finder.castView(view, R.id.rg_main_level, "field 'mLevelRadioGroup'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.rv_horizontal, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_horizontal, "field 'mRecyclerView'");
  }

  /**
   * Clears the view references so the target stops holding them after the views are released.
   */
  @Override public void reset(T target) {
    target.mLevelRadioGroup = null;
    target.mTitleView = null;
    target.mRecyclerView = null;
  }
}
