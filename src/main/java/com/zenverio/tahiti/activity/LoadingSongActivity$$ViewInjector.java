/*
 * Butter Knife binding for LoadingSongActivity. inject finds four required views by id,
 * progressBar, image, title and progress, and casts each into its matching field. reset sets all
 * four fields back to null. Any missing id makes injection fail.
 */
package com.zenverio.tahiti.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class LoadingSongActivity$$ViewInjector<T extends LoadingSongActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup repeats the same find-then-cast pair, with the field name carried for error
    // messages.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, R.id.progress, "field 'mProgressView'");
  }

  @Override public void reset(T target) {
    target.mProgressBar = null;
    target.mImageView = null;
    target.mTitleView = null;
    target.mProgressView = null;
  }
}
