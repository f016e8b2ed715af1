package com.zenverio.tahiti.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.soltevo.musiccore.MidiDeviceManager;
import com.zenverio.tahiti.activity.common.CommonBaseActivity;

/**
 * Host of the native score scenes. Subclasses add their views to mFrameLayout; the scene calls the
 * hooks below. MIDI input reaches the scene while it is up.
 */
public class AppActivity extends CommonBaseActivity {

    protected FrameLayout mFrameLayout;

    private boolean mReleased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /**
     * The scene is loaded (or there is none to load).
     */
    public void onLoadFinish() {
        MidiDeviceManager.getInstance().cocosOn = true;
    }

    public void onCocosEnd() {
    }

    /**
     * The scene has been cleared.
     */
    public void onBack() {
    }

    public void onNoteTouch() {
    }

    public void onCancelABRepeat() {
    }

    public void onRepeat(boolean valid) {
    }

    @Override
    public void onBackPressed() {
        onBackEvent();
    }

    protected void onBackEvent() {
        onDelayFinish();
    }

    /**
     * Releases the scene; runs once, from onDelayFinish or at the latest in onDestroy.
     */
    protected void onRelease() {
        mReleased = true;
        MidiDeviceManager.getInstance().cocosOn = false;
    }

    protected void onDelayFinish() {
        if (!mReleased) {
            onRelease();
        }
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 120);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mReleased) {
            onRelease();
        }
    }
}
