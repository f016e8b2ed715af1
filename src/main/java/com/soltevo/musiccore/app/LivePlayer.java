/*
 * Drives a native live-play scene through a lazily created singleton. Three cycling modes are kept
 * in Java fields, and each change is pushed both to the native layer inherited from LiveScene and
 * to one registered LivePlayerListener. createScene must run before init or the follow toggle do
 * anything, because both check hasCreate, and only createScene sets it. Follow mode steps left,
 * right, both, left on each click; repeat mode steps none, A, AB, none; each step calls the
 * matching native setter and then the listener. release pauses the native game if a scene was
 * created, then drops the instance, so the next getInstance builds a player with default fields.
 */
package com.soltevo.musiccore.app;

public class LivePlayer extends LiveScene {

    /**
     * Created on the first getInstance call and set back to null by release.
     */
    public static LivePlayer mInstance = null;
    public LivePlayerListener mListener;

    private final int PLAYER_FOLLOW = 0;
    private final int PLAYER_PLAY = 1;
    private final int PLAYER_CANCEL = 2;

    private int mPlayerMode = PLAYER_CANCEL; //0、按谱走,1、演奏状态,2、无操作

    /**
     * Values 0 to 2 are the hand codes passed to nativeSetStepMode. Cancelling goes through
     * setFollowModeCancel, which pauses the game instead of sending a hand code.
     */
    public final int FOLLOW_LEFT = 0;
    public final int FOLLOW_RIGHT = 1;
    public final int FOLLOW_BOTH = 2;
    public final int FOLLOW_CANCEL = 3;
    private int mFollowMode = FOLLOW_CANCEL;

    /**
     * These codes go unchanged to nativeSetABRepeat, whose values are 0 for A, 1 for AB and 2 for
     * none, which is why REPEAT_NONE is 2.
     */
    private final int REPEAT_NONE = 2;
    private final int REPEAT_A = 0;
    private final int REPEAT_AB = 1;
    private int mRepeatMode = REPEAT_NONE;

    public static LivePlayer getInstance() {
        if (mInstance == null) {
            mInstance = new LivePlayer();
        }
        return mInstance;
    }

    public static boolean haveInstance() {
        return mInstance != null;
    }

    private LivePlayer() {
    }

    /**
     * Set only by createScene. It guards init, onFollowModeClick() and the pause in release, so
     * these do nothing before a scene exists.
     */
    public boolean hasCreate = false;

    /**
     * Re-applies the defaults and hides the scene view through the listener. The view is shown
     * again when onLoadOver is called.
     */
    public void init() {
        if (hasCreate) {
            initSetting();
            if (mListener != null) {
                mListener.onCocosVisiable(false);
            }
        }
    }

    public void initSetting() {
        // The field is assigned here because setFollowMode only informs native code and the
        // listener; it does not store the mode.
        mFollowMode = FOLLOW_BOTH;
        setFollowMode(FOLLOW_BOTH);
        setLight(true);
    }

    public void createScene(String jsonStr, float ratio, float bottom, float viewW, float viewH) {
        hasCreate = true;
        super.nativeCreateScene(jsonStr, ratio, bottom, viewW, viewH);
    }

    public void backToTop() {
        nativeToTop();
    }

    public void setLight(boolean enable) {
        nativeSetLightUpMode(enable);
        mListener.onLightOn(enable);
    }

    public void onLoadOver() {
        if (mListener != null) {
            mListener.onCocosVisiable(true);
        }
    }

    /**
     * From cancel the cycle goes to left. Each target differs from the current mode (0→1, 1→2,
     * 2→0, 3→0), so this cycle never reaches the toggle-off branch of onFollowModeClick(int).
     */
    public void onFollowModeClick() {
        if (hasCreate) {
            switch (mFollowMode) {
                case FOLLOW_LEFT:
                    onFollowModeClick(FOLLOW_RIGHT);
                    break;
                case FOLLOW_RIGHT:
                    onFollowModeClick(FOLLOW_BOTH);
                    break;
                case FOLLOW_BOTH:
                    onFollowModeClick(FOLLOW_LEFT);
                    break;
                case FOLLOW_CANCEL:
                    onFollowModeClick(FOLLOW_LEFT);
                    break;
            }
        }
    }

    /**
     * Choosing the current mode again cancels following. For example, with mFollowMode 1, passing
     * 1 sets FOLLOW_CANCEL and pauses, while passing 2 stores 2 and sends it to nativeSetStepMode.
     */
    public void onFollowModeClick(int mode) {
        if (mFollowMode == mode) {
            setFollowModeCancel();
        } else {
            mFollowMode = mode;
            setFollowMode(mFollowMode);
        }
    }

    /**
     * Each mode from 0 to 3 maps to one listener callback. Any other value produces no callback.
     */
    private void onFollowModeChange(int mode) {
        switch (mode) {
            case FOLLOW_LEFT:
                mListener.onFollowModeLeft();
                break;
            case FOLLOW_RIGHT:
                mListener.onFollowModeRight();
                break;
            case FOLLOW_BOTH:
                mListener.onFollowModeBoth();
                break;
            case FOLLOW_CANCEL:
                mListener.onFollowModeCancel();
                break;
        }
    }

    /**
     * Cancelling sends no step mode to native code; it only pauses the game and reports the
     * cancel.
     */
    private void setFollowModeCancel() {
        mFollowMode = FOLLOW_CANCEL;
        nativeGamePause();
        onFollowModeChange(FOLLOW_CANCEL);
    }

    private void setFollowMode(int mode) {
        nativeSetStepMode(mode);
        onFollowModeChange(mode);
    }

    /**
     * If mRepeatMode holds a value outside the three codes, nothing changes.
     */
    public void actionRepeatChange() {
        switch (mRepeatMode) {
            case REPEAT_NONE:
                repeatA();
                break;
            case REPEAT_A:
                repeatAB();
                break;
            case REPEAT_AB:
                repeatCancel();
                break;
        }
    }

    public void repeatA() {
        mRepeatMode = REPEAT_A;
        nativeSetABRepeat(mRepeatMode);
        mListener.onRepeatModeASelected();
    }

    public void repeatAB() {
        mRepeatMode = REPEAT_AB;
        nativeSetABRepeat(mRepeatMode);
        mListener.onRepeatModeABSelected();
    }

    public void repeatCancel() {
        mRepeatMode = REPEAT_NONE;
        nativeSetABRepeat(mRepeatMode);
        mListener.onRepeatModeCancelSelected();
    }

    /**
     * Unlike repeatCancel, this resets the Java state and notifies the listener without calling
     * nativeSetABRepeat. It also fires the first-A error callback.
     */
    public void onRepeatCancel() {
        mRepeatMode = REPEAT_NONE;
        mListener.onRepeatModeCancelSelected();
        mListener.onErrorFirstA();
    }

    public void setListener(LivePlayerListener listener) {
        mListener = listener;
    }

    /**
     * The native pause happens only when a scene was created. The listener reference is dropped
     * together with the instance.
     */
    public static void release() {
        if (mInstance != null) {
            if (mInstance.hasCreate) {
                mInstance.nativeGamePause();
            }
            mInstance = null;
        }
    }

    /**
     * The mode setters above call these callbacks directly on the caller's thread. A listener must
     * be set before setLight, or before any follow or repeat method runs.
     */
    public interface LivePlayerListener {
        void onCocosVisiable(boolean visiable);

        void onPianoNoConnected();

        void onFollowModeLeft();

        void onFollowModeRight();

        void onFollowModeBoth();

        void onFollowModeCancel();

        void onRepeatModeASelected();

        void onRepeatModeABSelected();

        void onRepeatModeCancelSelected();

        void onErrorFirstA();

        void onLightOn(boolean flag);
    }

}
