/*
 * Butter Knife binding for LangActivity: inject finds the required video_view and casts it into
 * the ScalableVideoView field, and reset sets it to null.
 */
package com.zenverio.tahiti.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;
import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class LangActivity$$ViewInjector<T extends LangActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: injection fails if activity_lang has no video_view.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
  }

  @Override public void reset(T target) {
    target.mVideoView = null;
  }
}
