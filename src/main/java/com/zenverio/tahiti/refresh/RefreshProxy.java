/*
 * Connects a SwipeRefreshLayout to its refresh listener so owners can start or stop a refresh from
 * code. wrapRefreshLayout must run first; until then both fields are null, and setRefreshing and
 * cancelRefreshing do nothing. setRefreshing queues the spinner and invokes the listener directly,
 * and cancelRefreshing drops any queued spinner and hides it.
 */
package com.zenverio.tahiti.refresh;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.util.Utils;

/**
 * A Proxy for SwipeRefreshLayout
 */
final class RefreshProxy implements RefreshableInterface {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    /**
     * One shared instance, so removeCallbacks in cancelRefreshing can find and drop the exact
     * runnable that was posted.
     */
    private final Runnable mShowSpinner = new Runnable() {
        @Override
        public void run() {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    };

    public void wrapRefreshLayout(@NonNull SwipeRefreshLayout refreshLayout,
                                  @NonNull SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout = refreshLayout;
        mOnRefreshListener = listener;
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refreash_circle_1,
                R.color.refreash_circle_2, R.color.refreash_circle_3);

        /* Note: Use the large progress indicator on tablets */
        if (Utils.isTablet(refreshLayout.getContext())) {
            mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        }
    }

    @Override
    public void setRefreshing() {
        if (mSwipeRefreshLayout != null) {
            // Posted so the spinner also appears when called before layout. The posted call runs
            // after onRefresh below has already started; cancelRefreshing withdraws it.
            mSwipeRefreshLayout.post(mShowSpinner);
        }
        if (mOnRefreshListener != null) {
            // Called by hand because setting the layout to refreshing from code does not notify
            // its listener.
            mOnRefreshListener.onRefresh();
        }
    }

    @Override
    public void cancelRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.removeCallbacks(mShowSpinner);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
