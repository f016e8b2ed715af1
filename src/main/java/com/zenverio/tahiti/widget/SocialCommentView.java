package com.zenverio.tahiti.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One inline comment line under a social post; FindAdapter pools these by type.
 */
public class SocialCommentView extends TextView {

    public SocialCommentView(Context context) {
        super(context);
    }

    public SocialCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
