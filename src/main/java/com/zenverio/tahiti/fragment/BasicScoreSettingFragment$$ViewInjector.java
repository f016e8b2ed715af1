/*
 * Binds the settings fragment's view fields to views found by id, and clears them again. inject
 * looks up each required view in the source, casts it to the field's type and assigns it. reset
 * sets the same nine fields back to null.
 */
package com.zenverio.tahiti.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenverio.tahiti.R;

public class BasicScoreSettingFragment$$ViewInjector<T extends com.zenverio.tahiti.fragment.BasicScoreSettingFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps. findRequiredView fails with the quoted field name if the id is
   * absent from the source, and castView fails with that name if the view is not of the field's
   * type. A layout change therefore surfaces as an error that names the field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.staff_speed_seek_bar, "field 'mSpeedSeekBar'");
    target.mSpeedSeekBar = finder.castView(view, R.id.staff_speed_seek_bar, "field 'mSpeedSeekBar'");
    view = finder.findRequiredView(source, R.id.current_progress, "field 'mCurrentSpeedView'");
    target.mCurrentSpeedView = finder.castView(view, R.id.current_progress, "field 'mCurrentSpeedView'");
    view = finder.findRequiredView(source, R.id.track_grid_view, "field 'mTrackGridView'");
    target.mTrackGridView = finder.castView(view, R.id.track_grid_view, "field 'mTrackGridView'");
    view = finder.findRequiredView(source, R.id.fingering_check_box, "field 'mFingeringSwitch'");
    target.mFingeringSwitch = finder.castView(view, R.id.fingering_check_box, "field 'mFingeringSwitch'");
    view = finder.findRequiredView(source, R.id.precise_mode_check_box, "field 'mPreciseModeSwitch'");
    target.mPreciseModeSwitch = finder.castView(view, R.id.precise_mode_check_box, "field 'mPreciseModeSwitch'");
    view = finder.findRequiredView(source, R.id.keyboard_check_box, "field 'mKeyboardSwitch'");
    target.mKeyboardSwitch = finder.castView(view, R.id.keyboard_check_box, "field 'mKeyboardSwitch'");
    view = finder.findRequiredView(source, R.id.staff_slide_page_with_pedal, "field 'mSlidePageCheckBox'");
    target.mSlidePageCheckBox = finder.castView(view, R.id.staff_slide_page_with_pedal, "field 'mSlidePageCheckBox'");
    view = finder.findRequiredView(source, R.id.staff_sustain_pedal_spinner, "field 'mSustainPedalSpinner'");
    target.mSustainPedalSpinner = finder.castView(view, R.id.staff_sustain_pedal_spinner, "field 'mSustainPedalSpinner'");
    view = finder.findRequiredView(source, R.id.auto_shutdown_time_spinner, "field 'mAutoShutdownTimeSpinner'");
    target.mAutoShutdownTimeSpinner = finder.castView(view, R.id.auto_shutdown_time_spinner, "field 'mAutoShutdownTimeSpinner'");
  }

  /**
   * Nulls exactly the fields that inject sets. After a reset the fragment holds no views, and any
   * use of them throws NullPointerException.
   */
  @Override public void reset(T target) {
    target.mSpeedSeekBar = null;
    target.mCurrentSpeedView = null;
    target.mTrackGridView = null;
    target.mFingeringSwitch = null;
    target.mPreciseModeSwitch = null;
    target.mKeyboardSwitch = null;
    target.mSlidePageCheckBox = null;
    target.mSustainPedalSpinner = null;
    target.mAutoShutdownTimeSpinner = null;
  }
}
