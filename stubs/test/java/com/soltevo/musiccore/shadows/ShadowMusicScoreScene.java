// Stand-in for the native practice score engine: a Robolectric shadow of MusicScoreScene's native
// methods. It keeps the scene's settings, reads the track count from a standard MIDI score file,
// and calls the hosting activity back: onLoadFinish after creation, onRepeat(valid) after a repeat
// change (B needs an A first), onBack after clearing. No scene is drawn or played.
package com.soltevo.musiccore.shadows;

import android.util.SparseArray;

import com.soltevo.musiccore.app.MusicScoreScene;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.FileInputStream;

@Implements(MusicScoreScene.class)
public class ShadowMusicScoreScene {

    private static final int REPEAT_NONE = 0;
    private static final int REPEAT_A = 1;
    private static final int REPEAT_AB = 2;

    private SceneHost mHost;
    private int mTrackSize;
    private boolean mRunning;
    private int mHand = 2;
    private int mRepeat = REPEAT_NONE;
    private int mPlayType;
    private float mSpeed = 1f;
    private boolean mConnected;
    private boolean mLightOn;
    private boolean mFingerOn;
    private boolean mAccurateOn;
    private boolean mKeyboardVisible = true;
    private boolean mTopMarginVisible = true;
    private boolean mPageByPedal;
    private int mPedal;
    private final SparseArray<Float> mTrackVolumes = new SparseArray<Float>();

    @Implementation
    public void nativeCreateScene(String hashName, String userFileName, int lowestNote, int highestNote) {
        mHost = SceneHost.current();
        mTrackSize = midiTrackCount(hashName);
        mRunning = false;
        mRepeat = REPEAT_NONE;
        mHost.call("onLoadFinish");
    }

    @Implementation
    public void nativeClearScene() {
        mRunning = false;
        mTrackSize = 0;
        if (mHost != null) {
            mHost.call("onBack");
        }
    }

    @Implementation
    public void nativeGameStart() {
        mRunning = true;
    }

    @Implementation
    public void nativeGameResume() {
        mRunning = true;
    }

    @Implementation
    public void nativeGamePause() {
        mRunning = false;
    }

    @Implementation
    public void nativeScrollViewReturn() {
    }

    @Implementation
    public void nativeSetHand(int mode) {
        mHand = mode;
    }

    @Implementation
    public void nativeSetRepeat(int aBRepeat) {
        boolean valid = aBRepeat != REPEAT_AB || mRepeat == REPEAT_A;
        mRepeat = valid ? aBRepeat : REPEAT_NONE;
        if (mHost != null) {
            mHost.call("onRepeat", valid);
        }
    }

    @Implementation
    public void nativeSetLightUpMode(boolean isLightOn) {
        mLightOn = isLightOn;
    }

    @Implementation
    public void nativeSetFingerMode(boolean isFingerOn) {
        mFingerOn = isFingerOn;
    }

    @Implementation
    public void nativeSetAccurate(boolean isAccurateOn) {
        mAccurateOn = isAccurateOn;
    }

    @Implementation
    public void nativeBackToTickA() {
    }

    @Implementation
    public int nativeGetTrackSize() {
        return mTrackSize;
    }

    @Implementation
    public void nativeSetKeyboardVisible(boolean isKeyboardVisible) {
        mKeyboardVisible = isKeyboardVisible;
    }

    @Implementation
    public void nativeSetTopMarginVisible(boolean isTopMarginVisible) {
        mTopMarginVisible = isTopMarginVisible;
    }

    @Implementation
    public void nativeSetPlayType(int playType) {
        mPlayType = playType;
    }

    @Implementation
    public void nativeSetSpeed(float speed) {
        mSpeed = speed;
    }

    @Implementation
    public void nativeSetConnect(boolean isConnected) {
        mConnected = isConnected;
    }

    @Implementation
    public void nativeSetTrackVolume(int track, float volume) {
        mTrackVolumes.put(track, volume);
    }

    @Implementation
    public void nativeSetPageByPedal(boolean isPageByPedal) {
        mPageByPedal = isPageByPedal;
    }

    @Implementation
    public void nativeSetPedal(int mode) {
        mPedal = mode;
    }

    /** The track count of a standard MIDI file's header, 0 for any other file. */
    private static int midiTrackCount(String path) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] head = new byte[10];
            in.readFully(head);
            if (head[0] != 'M' || head[1] != 'T' || head[2] != 'h' || head[3] != 'd') {
                return 0;
            }
            return in.readUnsignedShort();
        } catch (Exception e) {
            return 0;
        }
    }
}
