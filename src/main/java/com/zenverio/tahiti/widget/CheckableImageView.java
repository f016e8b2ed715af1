/*
 * Keeps a checked flag and feeds it into the drawable state. setChecked refreshes the drawable
 * state only when the value changes, and onCreateDrawableState then adds state_checked to the
 * ImageView's own states.
 */
package com.zenverio.tahiti.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * An ImageView with a checked state that selectors see as state_checked. Clicks do not toggle it.
 */
public class CheckableImageView extends ImageView implements Checkable {

    /**
     * The single state that is merged in while the view is checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    public CheckableImageView(Context context) {
        // When built from code, the view starts unchecked.
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout may check it from the start (android:checked).
        mChecked = attrs != null
                && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does not refresh the drawable state.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to append state_checked
        // to the states that ImageView reports.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
