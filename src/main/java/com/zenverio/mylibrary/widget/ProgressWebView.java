package com.zenverio.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ProgressWebBackView whose BACK handling is off until setCanBack(true).
 */
public class ProgressWebView extends ProgressWebBackView {

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCanBack = false;
    }

    public void setCanBack(boolean canBack) {
        mCanBack = canBack;
    }
}
