/*
 * Adds nothing to MyLayoutManager; it passes the context and span count through.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;

import com.zenverio.mylibrary.MyLayoutManager;

public class WrapLayoutManager extends MyLayoutManager {

    public WrapLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
