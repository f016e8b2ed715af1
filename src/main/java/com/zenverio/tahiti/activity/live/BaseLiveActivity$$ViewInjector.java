/*
 * Binds the views of BaseLiveActivity's layout to its fields and wires its click handlers, using
 * ButterKnife's Finder to look each id up in the given source. inject resolves the ids one by one
 * and casts each view to its field's type where that type is not a plain View. It wraps every
 * click in a DebouncingOnClickListener that calls the matching method on the target. reset clears
 * the bound fields again.
 */
package com.zenverio.tahiti.activity.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;

/**
 * The type parameter lets the same injector fill a BaseLiveActivity or any subclass of it.
 */
public class BaseLiveActivity$$ViewInjector<T extends BaseLiveActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error quoting the given description when an id is absent from
   * the source, so every id below must exist in the inflated layout. The quoted text is used only
   * in that message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cocos_content, "field 'mCocosContent'");
    target.mCocosContent = finder.castView(view, R.id.cocos_content, "field 'mCocosContent'");
    view = finder.findRequiredView(source, R.id.live_tv_count_down, "field 'mCountDownTextView'");
    target.mCountDownTextView = finder.castView(view, R.id.live_tv_count_down, "field 'mCountDownTextView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.author, "field 'mAuthorView'");
    target.mAuthorView = finder.castView(view, R.id.author, "field 'mAuthorView'");
    view = finder.findRequiredView(source, R.id.live_send_group, "field 'mSendGroup'");
    // mSendGroup, mKeyboard and mFullscreenButton are declared as View, so they are stored without
    // castView.
    target.mSendGroup = view;
    view = finder.findRequiredView(source, R.id.cb_live_keyboard, "field 'mKeyboard'");
    target.mKeyboard = view;
    // One view can carry both a field and a click binding. Here the listener calls
    // actionOnFullscreenClick, which toggles fullscreen.
    view = finder.findRequiredView(source, R.id.live_ib_fullscreen, "field 'mFullscreenButton' and method 'actionOnFullscreenClick'");
    target.mFullscreenButton = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // post has run, so a fast double tap does not fire twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.actionOnFullscreenClick();
        }
      });
    view = finder.findRequiredView(source, R.id.live_iv_repeat, "field 'mRepeatImageView' and method 'actionRepeatChange'");
    target.mRepeatImageView = finder.castView(view, R.id.live_iv_repeat, "field 'mRepeatImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.actionRepeatChange();
        }
      });
    view = finder.findRequiredView(source, R.id.live_sw_light, "field 'mLightSwitch'");
    target.mLightSwitch = finder.castView(view, R.id.live_sw_light, "field 'mLightSwitch'");
    view = finder.findRequiredView(source, R.id.word_num, "field 'mWordNum'");
    target.mWordNum = finder.castView(view, R.id.word_num, "field 'mWordNum'");
    // The back, tv_known, tv_unknown and back-to-top views get click bindings only; no field keeps
    // them.
    view = finder.findRequiredView(source, R.id.back, "method 'actionBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.actionBack();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_known, "method 'actionKnown'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.actionKnown();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_unknown, "method 'actionUnKnown'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.actionUnKnown();
        }
      });
    view = finder.findRequiredView(source, R.id.live_iv_repeat_back_top, "method 'actionBackTop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.actionBackTop();
        }
      });
  }

  /**
   * Only the fields are nulled. The click listeners set by inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mCocosContent = null;
    target.mCountDownTextView = null;
    target.mTitleView = null;
    target.mAuthorView = null;
    target.mSendGroup = null;
    target.mKeyboard = null;
    target.mFullscreenButton = null;
    target.mRepeatImageView = null;
    target.mLightSwitch = null;
    target.mWordNum = null;
  }
}
