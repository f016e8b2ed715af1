/*
 * Wraps the native score scene in a lazily created singleton and reports changes through one
 * EventCallback. In Java it tracks whether the score is playing, whether step-following is active,
 * and the hand, repeat, speed, pedal and per-track volume last sent. Following needs a MIDI device
 * that MidiDeviceManager reports as connected. Entering it sets native play type 1 and starts or
 * resumes the game; play sets type 0 after cancelling following, so the two states exclude each
 * other. The first start after load uses nativeGameStart and later starts use nativeGameResume,
 * chosen by mStartFlag. initSetting copies stored preferences from SettingManager into the native
 * scene.
 */
package com.soltevo.musiccore.app;

import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.MidiUtils;
import com.zenverio.tahiti.util.SettingManager;
import com.soltevo.musiccore.MidiDeviceManager;

public final class ScorePlayer extends MusicScoreScene {

    /**
     * ScorePlayer calls these synchronously and directly, so setEventCallback must run before any
     * play, pause, follow or repeat method. repeatModeB is the one fired for A-B repeat.
     */
    public interface EventCallback {
        void onPlay();

        void onPause();

        void onFollowModeLeft();

        void onFollowModeRight();

        void onFollowModeBoth();

        void onFollowModeCancel();

        void onPianoNoConnected();

        void repeatModeA();

        void repeatModeB();

        void repeatModeCancel();
    }

    public static ScorePlayer sInstance;

    private EventCallback mEventCallback;


    /**
     * Hand codes go unchanged to nativeSetHand. mFollowMode keeps the last hand after a cancel, so
     * restoreStepMode can re-enter it.
     */
    private final static int FOLLOW_LEFT = 0;
    private final static int FOLLOW_RIGHT = 1;
    private final static int FOLLOW_BOTH = 2;

    private int mFollowMode = FOLLOW_BOTH;
    /**
     * These values go unchanged to nativeSetRepeat through setRepeatMode, so they must stay in
     * step with the native codes.
     */
    private final int REPEAT_NONE = 0;
    private final int REPEAT_A = 1;
    private final int REPEAT_AB = 2;
    private int mRepeatMode = REPEAT_NONE;

    private final int MODE_SUSTAIN_PEDAL_ALWAY_OPEN = 0;
    private final int MODE_SUSTAIN_PEDAL_ALWAY_CLOSE = 1;
    private final int MODE_SUSTAIN_PEDAL_FOLLOW_SHEET = 2;

    /**
     * This field only mirrors what setSustainPedalOpenMode last sent. This class never pushes its
     * default to native code.
     */
    private int mSustainPedalOpenMode = MODE_SUSTAIN_PEDAL_FOLLOW_SHEET;

    private float mCurrentSpeed = 1.0f;

    /**
     * Holds per-track volumes as last set from Java. A track that was never set reads back as 1.0.
     */
    private SparseArray<Float> mSparseAudioTracks = new SparseArray<>();
    /**
     * True after load until the first start. It makes handleStartOrResume choose nativeGameStart
     * over nativeGameResume.
     */
    private boolean mStartFlag = true;

    /**
     * The methods here never leave both flags true: play cancels following first, and entering
     * follow mode clears playing.
     */
    private boolean mPlaying = false;
    private boolean mFollowing = false;

    public static ScorePlayer getInstance() {
        if (sInstance == null)
            sInstance = new ScorePlayer();
        return sInstance;
    }

    /**
     * This only drops the reference. Unlike LivePlayer.release, it does not pause the native game.
     */
    public static void release() {
        if (sInstance != null) {
            sInstance = null;
        }
    }

    public ScorePlayer() {
    }

    /**
     * Pushes five stored preferences to native code and sets the MIDI auto-shutdown time. Speed,
     * hand, repeat and pedal are not restored here.
     */
    public void initSetting() {
        SettingManager settingManager = SettingManager.getInstance();
        boolean isLight = settingManager.getLightSetting();
        nativeSetLightUpMode(isLight);

        boolean isFinger = settingManager.getFingeringSetting();
        nativeSetFingerMode(isFinger);

        boolean isAccurate = settingManager.getPreciseModeSetting();
        nativeSetAccurate(isAccurate);

        boolean isKeyboardVisible = settingManager.getKeyboardSetting();
        nativeSetKeyboardVisible(isKeyboardVisible);

        boolean isPageByPedal = settingManager.getSlidePageWithPedal();
        nativeSetPageByPedal(isPageByPedal);

        MidiUtils.setAutoShutdownTime((byte) 1);
    }

    public String getDebugState() {
        return "following:" + mFollowing + "  playing:" + mPlaying;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isFollowing() {
        return mFollowing;
    }

    public void load(String jsonStr, String abcStr, int bottom, int paddingTop) {
        // Marks the next start as fresh, so the first play or follow after loading calls
        // nativeGameStart.
        setStartFlag(true);
        nativeCreateScene(jsonStr, abcStr, bottom, paddingTop);
    }

    public void setStartFlag(boolean isStart) {
        mStartFlag = isStart;
    }

    public void setSpeed(float speed) {
        // Speeds below 0.1 are raised, so 0.05 becomes 0.1f. There is no upper clamp, and getSpeed
        // returns the clamped value.
        if (speed < 0.1) {
            speed = 0.1f;
        }
        mCurrentSpeed = speed;
        nativeSetSpeed(speed);
    }

    public float getSpeed() {
        return mCurrentSpeed;
    }

    private void setStepModeInternal(int mode) {
        // With a device connected, this resets the tone, switches native play type to 1, and
        // starts or resumes before the hand and callbacks are handled.
        if (MidiDeviceManager.getInstance().isConnected()) {
            MidiUtils.resetMusicTone();
            nativeSetPlayType(1);
            handleStartOrResume();

            // The hand is sent only when it changes. For example, restoreStepMode re-entering mode
            // 2 after a cancel sends only the play type and the start.
            if (mode != mFollowMode) {
                nativeSetHand(mode);
            }
            // This clears the playing state and reports onPause without calling nativeGamePause,
            // because the native game was just started or resumed for following.
            if (mPlaying) {
                withPause();
            }
            switch (mode) {
                case FOLLOW_LEFT:
                    mEventCallback.onFollowModeLeft();
                    break;
                case FOLLOW_RIGHT:
                    mEventCallback.onFollowModeRight();
                    break;
                case FOLLOW_BOTH:
                    mEventCallback.onFollowModeBoth();
                    break;
            }
            mFollowMode = mode;
            mFollowing = true;
        } else {
            // Without a device, an active follow is cancelled and the game paused. mFollowMode
            // keeps its value.
            mEventCallback.onPianoNoConnected();
            if (mFollowing) {
                cancelStepMode(false);
            }
        }
    }

    public void setStepModeLeft() {
        // Pressing the active hand again cancels following. Any other case, including the same
        // hand while not following, goes through setStepModeInternal.
        if (mFollowMode == FOLLOW_LEFT && mFollowing) {
            cancelStepMode(false);
        } else {
            setStepModeInternal(FOLLOW_LEFT);
        }
    }

    public void setStepModeRight() {
        if (mFollowMode == FOLLOW_RIGHT && mFollowing) {
            cancelStepMode(false);
        } else {
            setStepModeInternal(FOLLOW_RIGHT);
        }
    }

    public void setStepModeBoth() {
        if (mFollowMode == FOLLOW_BOTH && mFollowing) {
            cancelStepMode(false);
        } else {
            setStepModeInternal(FOLLOW_BOTH);
        }
    }

    public void cancelStepMode(boolean isPlay) {
        // isPlay true means the caller is switching to playback, so no pause is sent. mFollowMode
        // is kept for restoreStepMode.
        mFollowing = false;
        mEventCallback.onFollowModeCancel();
        if (!isPlay) {
            nativeGamePause();
        }
    }

    public void backToTop() {
        // A set repeat point takes priority and returns to A. Otherwise, an active play or follow
        // calls nativeGameStart, and an idle score only scrolls back.
        if (mRepeatMode == REPEAT_A || mRepeatMode == REPEAT_AB) {
            nativeBackToTickA();
        } else if (mPlaying || mFollowing) {
            nativeGameStart();
        } else {
            nativeScrollViewReturn();
        }
    }

    public void setKeyboardVisible(boolean isVisible) {
        nativeSetKeyboardVisible(isVisible);
    }

    public void setFullscreenOn(boolean on) {
        if (on) {
            nativeSetTopMarginVisible(false);
            setKeyboardVisible(false);
        } else {
            nativeSetTopMarginVisible(true);
            // Leaving fullscreen restores the keyboard from the saved setting, not from the last
            // setKeyboardVisible call.
            setKeyboardVisible(SettingManager.getInstance().getKeyboardSetting());
        }
    }

    public void enableLedLightMode(boolean enable) {
        // Each enable method saves the preference before applying it, so a later initSetting
        // applies the same value.
        SettingManager.getInstance().setLightSetting(enable);
        nativeSetLightUpMode(enable);
    }

    public void enableFingeringGuide(boolean enable) {
        SettingManager.getInstance().setFingeringSetting(enable);
        nativeSetFingerMode(enable);
    }

    public void enablePreciseMode(boolean enable) {
        SettingManager.getInstance().setPreciseModeSetting(enable);
        nativeSetAccurate(enable);
    }

    public void setRepeatMode(int aBRepeat) {
        // Sends the code without storing it; only toggleRepeatMode updates mRepeatMode.
        nativeSetRepeat(aBRepeat);
    }

    private void handleStartOrResume() {
        if (mStartFlag) {
            nativeGameStart();
            mStartFlag = false;
        } else {
            nativeGameResume();
        }
    }

    public void play() {
        if (mFollowing) {
            // cancelStepMode(true) skips nativeGamePause, so no pause is sent between leaving
            // follow mode and starting playback.
            cancelStepMode(true);
        }
        nativeSetPlayType(0);
        handleStartOrResume();
        withPlay();
    }

    private void withPlay() {
        mPlaying = true;
        mEventCallback.onPlay();
    }

    public void pause() {
        // Java state and the callback are updated first, then the native game is paused.
        withPause();
        nativeGamePause();
    }

    public void withPause() {
        mPlaying = false;
        mEventCallback.onPause();
    }

    public void restoreStepMode() {
        // Re-enters the last hand only when not already following and a device is connected. This
        // check also keeps setStepModeInternal from reporting onPianoNoConnected.
        if (!mFollowing && MidiDeviceManager.getInstance().isConnected()) {
            setStepModeInternal(mFollowMode);
        }
    }

    /**
     * Sends the new code, but fires no callback; listener updates come from repeatCallback.
     */
    public void toggleRepeatMode() {
        switch (mRepeatMode) {
            case REPEAT_NONE:
                mRepeatMode = REPEAT_A;
                break;
            case REPEAT_A:
                mRepeatMode = REPEAT_AB;
                break;
            case REPEAT_AB:
                mRepeatMode = REPEAT_NONE;
                break;
            default:
                break;
        }
        setRepeatMode(mRepeatMode);
        Log.d("ScorePlayer", "toggleRepeatMode: repeat mode->" + mRepeatMode);
    }

    public void repeatCallback(boolean reapeatValid) {
        Log.d("ScorePlayer", "repeatCallback: valid->" + reapeatValid);
        // A valid result fires the callback for the current mode, and REPEAT_NONE fires
        // repeatModeCancel. An invalid result shows a toast and resets the mode without sending
        // nativeSetRepeat.
        if (reapeatValid) {
            switch (mRepeatMode) {
                case REPEAT_NONE:
                    repeatCancel();
                    break;
                case REPEAT_A:
                    mEventCallback.repeatModeA();
                    break;
                case REPEAT_AB:
                    mEventCallback.repeatModeB();
                    break;
            }
        } else {
            Toast.makeText(App.context, R.string.ab_note_not_select, Toast.LENGTH_SHORT).show();
            repeatCancel();
        }
    }

    /**
     * Resets only the Java mode and fires the callback. Nothing is sent to native code.
     */
    public void repeatCancel() {
        mRepeatMode = REPEAT_NONE;
        mEventCallback.repeatModeCancel();
    }

    public int getTrackSize() {
        return nativeGetTrackSize();
    }

    public void setTrackVolume(int trackIndex, float value) {
        // The value is stored before it is sent so getTrackVolume can report it. Indices are not
        // checked against getTrackSize.
        mSparseAudioTracks.put(trackIndex, value);
        nativeSetTrackVolume(trackIndex, value);
    }

    public float getTrackVolume(int trackIndex) {
        return mSparseAudioTracks.get(trackIndex, 1.0f);
    }

    public void enableSlidePageWithPedal(boolean value) {
        nativeSetPageByPedal(value);
    }

    public void setSustainPedalOpenMode(int mode) {
        // The mode is stored and sent unchecked, so getSustainPedalOpenMode returns whatever was
        // last passed.
        mSustainPedalOpenMode = mode;
        nativeSetPedal(mode);
    }

    public int getSustainPedalOpenMode() {
        return mSustainPedalOpenMode;
    }

    public void setEventCallback(EventCallback eventCallback) {
        mEventCallback = eventCallback;
    }
}
