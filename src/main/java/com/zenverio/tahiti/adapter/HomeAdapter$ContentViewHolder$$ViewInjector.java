/*
 * Binds the four views of a home course card (title, sign-up count, author, image) into a
 * HomeAdapter.ContentViewHolder, and clears them again. inject looks up each id in the source as a
 * required view and casts it to the field's type. reset nulls the same four fields, so a reset
 * holder keeps no view references.
 */
package com.zenverio.tahiti.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class HomeAdapter$ContentViewHolder$$ViewInjector<T extends HomeAdapter.ContentViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only serves to describe the failure when ButterKnife cannot find the
    // id or the cast does not fit.
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = (TextView) finder.castView(view, R.id.title, "field 'mTitleView'");
    view = (View) finder.findRequiredView(source, R.id.sign_count, "field 'mSignCountView'");
    target.mSignCountView = (TextView) finder.castView(view, R.id.sign_count, "field 'mSignCountView'");
    view = (View) finder.findRequiredView(source, R.id.author, "field 'mAuthorView'");
    target.mAuthorView = (TextView) finder.castView(view, R.id.author, "field 'mAuthorView'");
    view = (View) finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.image, "field 'mImageView'");
  }

  @Override public void reset(T target) {
    target.mTitleView = null;
    target.mSignCountView = null;
    target.mAuthorView = null;
    target.mImageView = null;
  }
}
