// Stand-in for the native live score engine: a Robolectric shadow of LiveScene's native methods.
// It keeps the scene's settings and calls the player back: onLoadOver after creation, onRepeatCancel
// when an A-B repeat is asked for without an A. No scene is drawn or played.
package com.soltevo.musiccore.shadows;

import android.os.Handler;
import android.os.Looper;

import com.soltevo.musiccore.app.LivePlayer;
import com.soltevo.musiccore.app.LiveScene;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(LiveScene.class)
public class ShadowLiveScene {

    private static final int REPEAT_A = 0;
    private static final int REPEAT_AB = 1;
    private static final int REPEAT_NONE = 2;

    @RealObject
    private LiveScene mScene;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mScore;
    private boolean mPlaying;
    private int mStepMode = -1;
    private int mRepeat = REPEAT_NONE;
    private boolean mLightOn;

    @Implementation
    protected void nativeCreateScene(String jsonStr, float ratio, float bottom, float viewW, float viewH) {
        mScore = jsonStr;
        mPlaying = false;
        mRepeat = REPEAT_NONE;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mScene instanceof LivePlayer) {
                    ((LivePlayer) mScene).onLoadOver();
                }
            }
        });
    }

    @Implementation
    public void nativeToTop() {
    }

    @Implementation
    public void nativeGamePlay() {
        mPlaying = true;
    }

    @Implementation
    public void nativeGamePause() {
        mPlaying = false;
    }

    @Implementation
    public void nativeSetStepMode(int mode) {
        mStepMode = mode;
        mPlaying = true;
    }

    @Implementation
    public void nativeSetABRepeat(int aBRepeat) {
        if (aBRepeat == REPEAT_AB && mRepeat != REPEAT_A) {
            mRepeat = REPEAT_NONE;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mScene instanceof LivePlayer) {
                        ((LivePlayer) mScene).onRepeatCancel();
                    }
                }
            });
        } else {
            mRepeat = aBRepeat;
        }
    }

    @Implementation
    public void nativeSetLightUpMode(boolean isLightOn) {
        mLightOn = isLightOn;
    }
}
