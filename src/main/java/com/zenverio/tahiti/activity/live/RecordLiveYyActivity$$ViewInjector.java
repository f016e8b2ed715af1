/*
 * Binds the views and click handlers of a RecordLiveYyActivity from an inflated view tree through
 * ButterKnife's Finder. inject looks up each id in source and casts it when the target field has a
 * narrower type than View. It stores the view on the target, and for clickable ids it attaches a
 * listener that forwards the click to the matching action method on the activity. reset clears the
 * stored fields again. The activity's onCreate runs ButterKnife.inject on its layout before it
 * touches any of these fields.
 */
package com.zenverio.tahiti.activity.live;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.widget.YePlayer;

public class RecordLiveYyActivity$$ViewInjector<T extends com.zenverio.tahiti.activity.live.RecordLiveYyActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description when source has no view with that id. Every
   * id below must therefore exist in the layout inflated by the activity, on phones and tablets
   * alike.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The mControlFrame field is a plain View, so the looked-up view is stored without a castView
    // check.
    view = (View) finder.findRequiredView(source, R.id.record_live_control_frame, "field 'mControlFrame'");
    target.mControlFrame = view;
    view = (View) finder.findRequiredView(source, R.id.ye_player, "field 'mYePlayer'");
    target.mYePlayer = (YePlayer) finder.castView(view, R.id.ye_player, "field 'mYePlayer'");
    view = (View) finder.findRequiredView(source, R.id.cocos_content, "field 'mCocosContent'");
    target.mCocosContent = (FrameLayout) finder.castView(view, R.id.cocos_content, "field 'mCocosContent'");
    view = (View) finder.findRequiredView(source, R.id.web_content, "field 'mWebContent'");
    target.mWebContent = (FrameLayout) finder.castView(view, R.id.web_content, "field 'mWebContent'");
    // This id both fills a field and receives a click handler, so one lookup serves both and the
    // description names both.
    view = (View) finder.findRequiredView(source, R.id.live_ib_fullscreen, "field 'mFullscreenView' and method 'actionOnFullscreenClick'");
    target.mFullscreenView = view;
    // DebouncingOnClickListener suppresses a click that arrives in quick succession after another
    // debounced click, so a double tap triggers the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionOnFullscreenClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.live_iv_repeat, "field 'mRepeatImageView' and method 'actionRepeatChange'");
    target.mRepeatImageView = (ImageView) finder.castView(view, R.id.live_iv_repeat, "field 'mRepeatImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionRepeatChange();
      }
    });
    // The three follow-mode check boxes get a field and a click forwarder. The activity also sets
    // their checked state from LivePlayer callbacks, so they mirror the player's mode.
    view = (View) finder.findRequiredView(source, R.id.cb_live_left, "field 'mFollowModeLeftCheckBox' and method 'actionFollowModeLeft'");
    target.mFollowModeLeftCheckBox = (CheckBox) finder.castView(view, R.id.cb_live_left, "field 'mFollowModeLeftCheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionFollowModeLeft();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cb_live_right, "field 'mFollowModeRightCheckBox' and method 'actionFollowModeRight'");
    target.mFollowModeRightCheckBox = (CheckBox) finder.castView(view, R.id.cb_live_right, "field 'mFollowModeRightCheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionFollowModeRight();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cb_live_both, "field 'mFollowModeBothCheckBox' and method 'actionFollowModeBoth'");
    target.mFollowModeBothCheckBox = (CheckBox) finder.castView(view, R.id.cb_live_both, "field 'mFollowModeBothCheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionFollowModeBoth();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.live_sw_light, "field 'mLightSwitch'");
    target.mLightSwitch = (CheckBox) finder.castView(view, R.id.live_sw_light, "field 'mLightSwitch'");
    // The back and back-to-top ids only get click listeners and no field, which is why reset has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'actionBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionBack();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.live_iv_repeat_back_top, "method 'actionBackTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionBackTop();
      }
    });
  }

  /**
   * reset nulls only the ten injected fields and leaves the listeners attached to their views.
   */
  @Override public void reset(T target) {
    target.mControlFrame = null;
    target.mYePlayer = null;
    target.mCocosContent = null;
    target.mWebContent = null;
    target.mFullscreenView = null;
    target.mRepeatImageView = null;
    target.mFollowModeLeftCheckBox = null;
    target.mFollowModeRightCheckBox = null;
    target.mFollowModeBothCheckBox = null;
    target.mLightSwitch = null;
  }
}
