/*
 * Shows a music score played by the shared ScorePlayer and keeps the on-screen controls and the
 * player in step. onCreate takes the player instance, registers a callback that turns player
 * events (play, pause, AB repeat, follow-hand mode) into button images, checked states, toasts and
 * stats, builds the drawer that holds the injected views, then loads the song named by the intent
 * and records it in play history. User clicks, connection events and scene events from the base
 * class go back into player calls. Leaving runs through performCocosDestroy, and finish logs the
 * time spent using mTargetSong and mEnterTime; onDestroy releases the player.
 */
package com.zenverio.tahiti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.mylibrary.util.DebugUtils;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.event.EventConnect;
import com.zenverio.tahiti.fragment.BasicScoreSettingFragment;
import com.zenverio.tahiti.persistence.dao.PlayHistoryDao;
import com.zenverio.tahiti.track.StatisticsUtil;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.widget.CheckableImageView;
import com.soltevo.musiccore.MidiDeviceManager;
import com.soltevo.musiccore.app.ScorePlayer;

import java.util.HashMap;

public class ScoreActivity extends ConnectivityActivity {

    private String TAG = "Score";

    @InjectView(R.id.pause_button)
    ImageView mPauseButton;
    @InjectView(R.id.repeat)
    ImageView mRepeatImageView;
    @InjectView(R.id.restart)
    ImageView mRestartImageView;
    @InjectView(R.id.led_button)
    CheckableImageView mLedButton;

    @InjectView(R.id.follow_left_hand)
    CheckableImageView mFollowModeLeftCheckBox;
    @InjectView(R.id.follow_right_hand)
    CheckableImageView mFollowModeRightCheckBox;
    @InjectView(R.id.follow_both_hand)
    CheckableImageView mFollowModeBothCheckBox;

    /**
     * Main content of the drawer; it slides up by the action bar height in fullscreen.
     */
    private ViewGroup mStaffController;

    private DrawerLayout mDrawerLayout;

    private ScorePlayer mMusicScorePlayer;
    private Song mTargetSong;

    /**
     * Flipped on every onFullscreenClick; it decides both the control visibility and the
     * translation.
     */
    private boolean mIsInFullscreen = false;

    /**
     * Wall-clock milliseconds at creation; finish subtracts it to log seconds on screen.
     */
    private long mEnterTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken before loading starts, so the logged duration includes load time.
        mEnterTime = System.currentTimeMillis();

        mMusicScorePlayer = ScorePlayer.getInstance();
        // The follow-mode handlers post their view changes through runOnUiThread and log their
        // stat on the calling thread; the other handlers touch views directly.
        mMusicScorePlayer.setEventCallback(new ScorePlayer.EventCallback() {
            @Override
            public void onPlay() {
                mPauseButton.setImageResource(R.drawable.staff_pause_normal);
            }

            @Override
            public void onPause() {
                mPauseButton.setImageResource(R.drawable.staff_play_normal);
            }

            // The repeat icon has three states: A set, both ends set, and normal after cancel.
            @Override
            public void repeatModeA() {
                mRepeatImageView.setImageResource(R.drawable.staff_repeat_a);
                LogManager.stat(LogType.score_ab_repeat, "A");
            }

            @Override
            public void repeatModeB() {
                mRepeatImageView.setImageResource(R.drawable.staff_repeat_both);
                LogManager.stat(LogType.score_ab_repeat, "B");
            }

            @Override
            public void repeatModeCancel() {
                mRepeatImageView.setImageResource(R.drawable.staff_repeat_normal);
                LogManager.stat(LogType.score_ab_repeat, "reset");
            }

            // Each of the three follow handlers leaves exactly one checkbox checked;
            // onFollowModeCancel clears all three.
            @Override
            public void onFollowModeBoth() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFollowModeLeftCheckBox.setChecked(false);
                        mFollowModeRightCheckBox.setChecked(false);
                        mFollowModeBothCheckBox.setChecked(true);

                        Utils.toastMessage(R.string.staff_tips_both_hand);

                        StatisticsUtil.onEvent("SCORE_STEP_BOTH_HAND");
                    }
                });
                LogManager.stat(LogType.both_follow);
            }

            @Override
            public void onFollowModeLeft() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFollowModeLeftCheckBox.setChecked(true);
                        mFollowModeRightCheckBox.setChecked(false);
                        mFollowModeBothCheckBox.setChecked(false);

                        Utils.toastMessage(R.string.staff_tips_left_hand);

                        StatisticsUtil.onEvent("SCORE_STEP_LEFT_HAND");
                    }
                });

                LogManager.stat(LogType.left_follow);
            }

            @Override
            public void onFollowModeRight() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFollowModeLeftCheckBox.setChecked(false);
                        mFollowModeRightCheckBox.setChecked(true);
                        mFollowModeBothCheckBox.setChecked(false);

                        Utils.toastMessage(R.string.staff_tips_right_hand);

                        StatisticsUtil.onEvent("SCORE_STEP_RIGHT_HAND");
                    }
                });
                LogManager.stat(LogType.right_follow);
            }

            @Override
            public void onFollowModeCancel() {
                mFollowModeLeftCheckBox.setChecked(false);
                mFollowModeRightCheckBox.setChecked(false);
                mFollowModeBothCheckBox.setChecked(false);
            }

            @Override
            public void onPianoNoConnected() {
                Utils.toastMessage(R.string.please_connect_to_the_piano);

            }
        });

        // Must run before loadScene: it injects the view fields that the callback above and later
        // handlers dereference.
        addScoreSettingDrawer();

        loadScene(getIntent());

        // The debug overlay pulls its text from the player's debug state whenever it refreshes.
        DebugUtils.installDebugView(this, new DebugUtils.DebugScheduleInterface() {
            @Override
            public CharSequence scheduleUpdateDebugInformation() {
                return mMusicScorePlayer.getDebugState();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces mTargetSong, so a later finish logs the newer song and play history gains
        // another entry.
        loadScene(intent);
    }

    /**
     * Builds a DrawerLayout with the staff controls as full-size content and a settings panel
     * sliding from the right, injects views from both, and stacks it into mFrameLayout. The
     * follow-mode listener is attached last because it needs the injected fields.
     */
    private void addScoreSettingDrawer() {
        mDrawerLayout = new TouchSensitiveDrawerLayout(this);
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the settings panel hands focus back to the pause button.
                requestFocus();
            }
        });
        mDrawerLayout.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

        // Inflated with no parent; its size comes from the LayoutParams given to addView.
        mStaffController = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_score_drawer_content, null, false);
        mDrawerLayout.addView(mStaffController, new DrawerLayout.LayoutParams(
                DrawerLayout.LayoutParams.MATCH_PARENT,
                DrawerLayout.LayoutParams.MATCH_PARENT));
        final View drawer = LayoutInflater.from(this).inflate(R.layout.layout_score_setting_drawer_content, null, false);
        final DrawerLayout.LayoutParams dlp =
                new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT, DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        // Half the screen width, e.g. 1080 px wide gives a 540 px panel.
        dlp.width = (int) (Utils.getScreenWidth(this) * 0.5f);
        mDrawerLayout.addView(drawer, dlp);
        // Has to follow both addView calls, since the injected ids live in the two inflated
        // layouts; injecting earlier would not find them.
        ButterKnife.inject(this, mDrawerLayout);
        mFrameLayout.addView(mDrawerLayout);

        // Only sets the player's step mode; the checkboxes change in the onFollowMode callbacks.
        // Any id other than left or right, in practice follow_both_hand, falls to both-hand mode.
        View.OnClickListener listener = new View.OnClickListener() {
            @CallSuper
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.follow_left_hand:
                        mMusicScorePlayer.setStepModeLeft();
                        break;
                    case R.id.follow_right_hand:
                        mMusicScorePlayer.setStepModeRight();
                        break;
                    default:
                        mMusicScorePlayer.setStepModeBoth();
                        break;
                }
            }
        };
        mFollowModeLeftCheckBox.setOnClickListener(listener);
        mFollowModeRightCheckBox.setOnClickListener(listener);
        mFollowModeBothCheckBox.setOnClickListener(listener);
    }

    /**
     * The intent must carry a Song under "song"; without it getParcelableExtra yields null and
     * reading path throws.
     */
    private void loadScene(Intent intent) {
        Log.d(TAG, "loadScene: called");
        mTargetSong = intent.getParcelableExtra("song");
        mMusicScorePlayer.load(mTargetSong.path, mTargetSong.title,
                Utils.getActionBarSize(this), 0);

        // Stores or refreshes the song in play history on every load, including each onNewIntent.
        PlayHistoryDao
                .getInstance(this)
                .withSong()
                .persistOrUpdate(mTargetSong);
    }

    /**
     * Posted so the focus request runs after work already queued on the UI thread, such as the
     * drawer close or load-finish handling.
     */
    private void requestFocus() {
        mFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                mPauseButton.requestFocus();
            }
        });
    }

    @Override
    public void onCocosEnd() {
        // Pauses the player and, if follow mode is active, starts the native game again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMusicScorePlayer.withPause();
                if (mMusicScorePlayer.isFollowing()) {
                    mMusicScorePlayer.nativeGameStart();
                }
            }
        });
    }

    @Override
    public void onLoadFinish() {
        super.onLoadFinish();

        Log.d(TAG, "onLoadFinish: called");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assumes a fragment tagged "basic_score_setting" is attached by the time loading
                // finishes; if it is not, f is null and the call below throws.
                BasicScoreSettingFragment f =
                        (BasicScoreSettingFragment) getFragmentManager()
                                .findFragmentByTag("basic_score_setting");

                f.notifyCocosLoadFinished();
                // Tells the scene the current piano connection; a connected piano also starts in
                // both-hand step mode.
                mMusicScorePlayer.nativeSetConnect(
                        MidiDeviceManager.getInstance().isConnected());
                if (MidiDeviceManager.getInstance().isConnected()) {
                    mMusicScorePlayer.setStepModeBoth();
                }

                requestFocus();
            }
        });
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Logs after super.finish, reading mTargetSong, so it relies on loadScene having run.
     */
    @Override
    public void finish() {
        super.finish();

        HashMap<String, String> mapValue = new HashMap<>();
        mapValue.put("song_id", mTargetSong.id);
        StatisticsUtil.onEvent("SCORE_BACK", mapValue);

        // Integer division drops the fraction, e.g. 95,400 ms is logged as 95 seconds.
        long interval = System.currentTimeMillis() - mEnterTime;
        LogManager.stat(LogType.score_back, mTargetSong.id, interval / 1000);
    }

    /**
     * Clears the native scene instead of finishing here; performCocosDestroy finishes directly
     * only when no player is held.
     */
    @OnClick(R.id.back)
    public void onBackClick() {
        performCocosDestroy();
    }

    @OnClick(R.id.pause_button)
    public void onPauseClick() {
        // Pausing also restores the step mode; starting play leaves it as it is.
        if (mMusicScorePlayer.isPlaying()) {
            mMusicScorePlayer.pause();
            mMusicScorePlayer.restoreStepMode();

            StatisticsUtil.onEvent("SCORE_PAUSE");
            LogManager.stat(LogType.score_pause);
        } else {
            mMusicScorePlayer.play();

            StatisticsUtil.onEvent("SCORE_PLAY");
            LogManager.stat(LogType.score_play);
        }
    }

    @OnClick(R.id.restart)
    public void onRestartClick() {
        mMusicScorePlayer.backToTop();

        StatisticsUtil.onEvent("SCORE_BACK_TO_TOP");
        LogManager.stat(LogType.score_back_to_top);
    }

    @OnClick(R.id.setting)
    public void onSettingClick() {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    @OnClick(R.id.led_button)
    public void onLedClick() {
        // The state after toggling decides the LED mode, the toast and the logged 1 or 0.
        mLedButton.toggle();
        final boolean isChecked = mLedButton.isChecked();
        mMusicScorePlayer.enableLedLightMode(isChecked);
        if (isChecked) {
            Utils.toastMessage(R.string.staff_tips_led_on);
        } else {
            Utils.toastMessage(R.string.staff_tips_led_off);
        }

        StatisticsUtil.onEvent("SCORE_SETTINGS_LED");

        LogManager.stat(LogType.score_led, isChecked ? 1 : 0);
    }

    /**
     * Not bound through injection; flips fullscreen on every call and mirrors the state onto the
     * passed view if it is a CheckableImageView.
     */
    public void onFullscreenClick(View view) {
        mIsInFullscreen = !mIsInFullscreen;
        if (view instanceof CheckableImageView) {
            ((CheckableImageView) view).setChecked(mIsInFullscreen);
        }
        mMusicScorePlayer.setFullscreenOn(mIsInFullscreen);

        // INVISIBLE keeps the four controls' layout space, so nothing around them shifts.
        int visibility = mIsInFullscreen ? View.INVISIBLE : View.VISIBLE;

        mRepeatImageView.setVisibility(visibility);
        mRestartImageView.setVisibility(visibility);
        mPauseButton.setVisibility(visibility);
        mLedButton.setVisibility(visibility);

        // Entering fullscreen slides the controls and diagnose view up by the action bar size (a
        // size of 168 gives -168); leaving returns them to 0 over the same 100 ms.
        int translationY = 0;

        if (mIsInFullscreen) {
            // The fullscreen event is only sent on entering, while the LogManager stat below is
            // logged both ways.
            StatisticsUtil.onEvent("SCORE_FULLSCREEN");
            translationY = -Utils.getActionBarSize(this);
        }

        mStaffController.animate()
                .setDuration(100)
                .translationY(translationY);

        getConnectDiagnoseView().animate()
                .setDuration(100)
                .translationY(translationY);

        LogManager.stat(LogType.score_fullscreen);
    }

    @OnClick(R.id.repeat)
    public void onRepeatClick() {
        mMusicScorePlayer.toggleRepeatMode();
    }

    @Override
    public void onNoteTouch() {
        // A note touch pauses play, restores the step mode and clears the player's start flag, all
        // on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMusicScorePlayer.withPause();
                mMusicScorePlayer.restoreStepMode();
                mMusicScorePlayer.setStartFlag(false);
            }
        });
        LogManager.stat(LogType.score_note_touch);
    }

    @Override
    public void onCancelABRepeat() {
        // Cancels the AB repeat on the player and shows the repeat error toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMusicScorePlayer.repeatCancel();
                Utils.toastMessage(R.string.ab_repeat_error);
            }
        });
    }

    @Override
    public void onEventMainThread(EventConnect event) {
        super.onEventMainThread(event);

        // Connecting reloads settings and step mode; disconnecting cancels step mode and pauses.
        // Either way the scene then learns the new state.
        if (event.connected) {
            mMusicScorePlayer.initSetting();
            mMusicScorePlayer.restoreStepMode();
        } else {
            mMusicScorePlayer.cancelStepMode(false);
            mMusicScorePlayer.pause();
        }

        mMusicScorePlayer.nativeSetConnect(event.connected);
    }

    @Override
    protected void onBackEvent() {
        // The back key closes an open settings panel first; only a second press leaves the scene.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            performCocosDestroy();
        }
    }

    @Override
    public void onRepeat(final boolean isValid) {
        // Passes the validity flag back to the player on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMusicScorePlayer.repeatCallback(isValid);
            }
        });
    }

    /**
     * With a player the scene is cleared and no finish happens here; without one the activity
     * finishes at once.
     */
    private void performCocosDestroy() {
        if (mMusicScorePlayer != null) {
            mMusicScorePlayer.nativeClearScene();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the shared player the activity took with getInstance in onCreate.
        ScorePlayer.release();
    }

    /**
     * The drawer layout sits on top inside mFrameLayout; when its onTouchEvent returns false, the
     * frame offers the touch to views stacked beneath it.
     */
    private static final class TouchSensitiveDrawerLayout extends DrawerLayout {

        public TouchSensitiveDrawerLayout(Context context) {
            super(context);
        }

        public TouchSensitiveDrawerLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TouchSensitiveDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        // Consumes touches only while the right drawer is visible.
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The event still goes through DrawerLayout so drawer dragging keeps working whatever
            // is returned.
            super.onTouchEvent(ev);

            return isDrawerVisible(Gravity.RIGHT);
        }
    }
}
