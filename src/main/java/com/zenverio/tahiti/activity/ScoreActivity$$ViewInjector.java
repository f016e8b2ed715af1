/*
 * Binds the score screen's views from a layout source to ScoreActivity fields and routes their
 * clicks to the activity's handler methods. inject looks up each id with findRequiredView, casts
 * it into the matching field where there is one, and attaches a DebouncingOnClickListener that
 * calls one handler on the target. Calling reset afterwards clears the field references that
 * inject set.
 */
package com.zenverio.tahiti.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.widget.CheckableImageView;

public class ScoreActivity$$ViewInjector<T extends ScoreActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, using the description string in its error, when the id is absent
        // from source, so a layout missing any id listed here stops injection at that point; the
        // view is then cast into the field and given its listener.
        view = finder.findRequiredView(source, R.id.pause_button, "field 'mPauseButton' and method 'onPauseClick'");
        target.mPauseButton = finder.castView(view, R.id.pause_button, "field 'mPauseButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    // The view argument is ignored; each listener is bound to one view, so the
                    // handler needs no id check.
                    @Override public void doClick(View p0) {
                        target.onPauseClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.repeat, "field 'mRepeatImageView' and method 'onRepeatClick'");
        target.mRepeatImageView = finder.castView(view, R.id.repeat, "field 'mRepeatImageView'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onRepeatClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.restart, "field 'mRestartImageView' and method 'onRestartClick'");
        target.mRestartImageView = finder.castView(view, R.id.restart, "field 'mRestartImageView'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onRestartClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.led_button, "field 'mLedButton' and method 'onLedClick'");
        target.mLedButton = finder.castView(view, R.id.led_button, "field 'mLedButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onLedClick();
                    }
                });
        // The three follow-mode views only get fields here; ScoreActivity gives them a shared
        // listener after injection.
        view = finder.findRequiredView(source, R.id.follow_left_hand, "field 'mFollowModeLeftCheckBox'");
        target.mFollowModeLeftCheckBox = finder.castView(view, R.id.follow_left_hand, "field 'mFollowModeLeftCheckBox'");
        view = finder.findRequiredView(source, R.id.follow_right_hand, "field 'mFollowModeRightCheckBox'");
        target.mFollowModeRightCheckBox = finder.castView(view, R.id.follow_right_hand, "field 'mFollowModeRightCheckBox'");
        view = finder.findRequiredView(source, R.id.follow_both_hand, "field 'mFollowModeBothCheckBox'");
        target.mFollowModeBothCheckBox = finder.castView(view, R.id.follow_both_hand, "field 'mFollowModeBothCheckBox'");
        // back and setting get listeners but no field, so they stay reachable only through the
        // view hierarchy and reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.back, "method 'onBackClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onBackClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.setting, "method 'onSettingClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onSettingClick();
                    }
                });
    }

    /**
     * Clears only the seven field references; listeners attached in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.mPauseButton = null;
        target.mRepeatImageView = null;
        target.mRestartImageView = null;
        target.mLedButton = null;
        target.mFollowModeLeftCheckBox = null;
        target.mFollowModeRightCheckBox = null;
        target.mFollowModeBothCheckBox = null;
    }
}
