/*
 * Binds the YePlayer widget's annotated fields to views found by id in a source, and wires four of
 * those views to its action methods. reset undoes only the field half. inject must run after the
 * layout holding these ids exists, because every lookup is required and fails on a missing id.
 */
package com.zenverio.tahiti.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

public class YePlayer$$ViewInjector<T extends YePlayer> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup. The string passed with each id only names
    // the field or method in the error raised when that view is missing.
    View view;
    view = finder.findRequiredView(source, R.id.seek, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seek, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.txt_current_duration, "field 'mTxtPlayCurrentDuration'");
    target.mTxtPlayCurrentDuration = finder.castView(view, R.id.txt_current_duration, "field 'mTxtPlayCurrentDuration'");
    view = finder.findRequiredView(source, R.id.txt_total_duration, "field 'mTxtPlayTolalDuration'");
    target.mTxtPlayTolalDuration = finder.castView(view, R.id.txt_total_duration, "field 'mTxtPlayTolalDuration'");
    // The play button is both a field and a click target. The found view is cast for the field and
    // then given a debounced listener that calls actionPlay, so rapid repeat taps collapse into
    // one call.
    view = finder.findRequiredView(source, R.id.play, "field 'mPlayBtn' and method 'actionPlay'");
    target.mPlayBtn = finder.castView(view, R.id.play, "field 'mPlayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.actionPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.fullscreen, "field 'mFullscreen' and method 'actionFullscreen'");
    target.mFullscreen = finder.castView(view, R.id.fullscreen, "field 'mFullscreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.actionFullscreen();
      }
    });
    view = finder.findRequiredView(source, R.id.text_url, "field 'mTextUrl'");
    target.mTextUrl = finder.castView(view, R.id.text_url, "field 'mTextUrl'");
    view = finder.findRequiredView(source, R.id.text_speed, "field 'mTextSpeed'");
    target.mTextSpeed = finder.castView(view, R.id.text_speed, "field 'mTextSpeed'");
    view = finder.findRequiredView(source, R.id.player_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.player_loading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.control, "field 'mControlView'");
    // mControlView, mNextView and mSelectVideoView are declared as plain View, so they are
    // assigned without a cast.
    target.mControlView = view;
    view = finder.findRequiredView(source, R.id.next, "field 'mNextView' and method 'actionNext'");
    target.mNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.actionNext();
      }
    });
    view = finder.findRequiredView(source, R.id.select_video, "field 'mSelectVideoView' and method 'actionSelectVideo'");
    target.mSelectVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.actionSelectVideo();
      }
    });
  }

  @Override
  public void reset(T target) {
    target.mSeekBar = null;
    target.mTxtPlayCurrentDuration = null;
    target.mTxtPlayTolalDuration = null;
    target.mPlayBtn = null;
    target.mFullscreen = null;
    target.mTextUrl = null;
    target.mTextSpeed = null;
    target.mLoadingView = null;
    target.mControlView = null;
    target.mNextView = null;
    target.mSelectVideoView = null;
  }
}
