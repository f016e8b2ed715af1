/*
 * Binds SplashActivity's background image field to the view with id window_iv_bg, failing with the
 * given description if it is missing, and clears the field on reset.
 */
package com.zenverio.tahiti.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class SplashActivity$$ViewInjector<T extends com.zenverio.tahiti.activity.SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.window_iv_bg, "field 'mBgImageView'");
    target.mBgImageView = finder.castView(view, R.id.window_iv_bg, "field 'mBgImageView'");
  }

  @Override public void reset(T target) {
    target.mBgImageView = null;
  }
}
