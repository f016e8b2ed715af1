/*
 * Binds the title, author and image views of a LiveCourseListAdapter.ItemViewHolder as required,
 * typed views. reset nulls the same three fields again.
 */
package com.zenverio.tahiti.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class LiveCourseListAdapter$ItemViewHolder$$ViewInjector<T extends LiveCourseListAdapter.ItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only describes the failure when a view is missing or has the wrong
    // type.
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = (TextView) finder.castView(view, R.id.title, "field 'mTitleView'");
    view = (View) finder.findRequiredView(source, R.id.author, "field 'mAuthorView'");
    target.mAuthorView = (TextView) finder.castView(view, R.id.author, "field 'mAuthorView'");
    view = (View) finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.image, "field 'mImageView'");
  }

  @Override public void reset(T target) {
    target.mTitleView = null;
    target.mAuthorView = null;
    target.mImageView = null;
  }
}
