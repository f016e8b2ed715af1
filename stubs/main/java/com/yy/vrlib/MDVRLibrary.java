// Stand-in for the 360-degree video library (a renderer): it keeps its modes and settings; it
// draws nothing and hands out no surface.
package com.yy.vrlib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class MDVRLibrary {

    private static final int DISPLAY_MODES = 2;
    private static final int INTERACTIVE_MODES = 3;

    private int mDisplayMode;
    private int mInteractiveMode;
    private float mRotateXRange;
    private float mRotateYRange;
    private boolean mScalingByTouch;

    public static class Builder {
        private int mDisplayMode;
        private int mInteractiveMode;

        public Builder video(IOnSurfaceReadyCallback callback) {
            return this;
        }

        public Builder displayMode(int mode) {
            mDisplayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            mInteractiveMode = mode;
            return this;
        }

        public Builder renderMode(boolean renderMode) {
            return this;
        }

        public MDVRLibrary build(GLSurfaceView view) {
            MDVRLibrary library = new MDVRLibrary();
            library.mDisplayMode = mDisplayMode;
            library.mInteractiveMode = mInteractiveMode;
            return library;
        }
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public void onDestroy() {
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void setInteractiveMode(int mode) {
        mInteractiveMode = mode;
    }

    public void switchInteractiveMode() {
        mInteractiveMode = (mInteractiveMode + 1) % INTERACTIVE_MODES;
    }

    public void switchDisplayMode() {
        mDisplayMode = (mDisplayMode + 1) % DISPLAY_MODES;
    }

    public void setRotateXRang(float range) {
        mRotateXRange = range;
    }

    public void setRotateYRang(float range) {
        mRotateYRange = range;
    }

    public void enableScalingByTouch(boolean enable, boolean keepScaleFactor) {
        mScalingByTouch = enable;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return mScalingByTouch;
    }

    public int getInteractiveMode() {
        return mInteractiveMode;
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }
}
