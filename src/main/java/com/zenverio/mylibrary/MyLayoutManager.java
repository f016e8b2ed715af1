package com.zenverio.mylibrary;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that takes the height of its content and leaves vertical scrolling to the list around it.
 */
public class MyLayoutManager extends GridLayoutManager {

    public MyLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
