package com.zenverio.mylibrary.refresh;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zenverio.mylibrary.R;
import com.zenverio.mylibrary.util.BaseUtils;

/**
 * Drives the SwipeRefreshLayout of a screen: the root itself or its child refresh_layout. Without
 * one, refreshes still run, only no spinner shows.
 */
public class RefreshProxy implements RefreshableInterface {

    public interface IRefreshProxyListener {
        void onRefresh();
    }

    private View mRoot;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IRefreshProxyListener mListener;
    private final Runnable mShowSpinner = new Runnable() {
        @Override
        public void run() {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    };

    public RefreshProxy bindingRefresh(View root, IRefreshProxyListener listener) {
        mRoot = root;
        mListener = listener;
        mSwipeRefreshLayout = (SwipeRefreshLayout) (root instanceof SwipeRefreshLayout ? root : root.findViewById(R.id.refresh_layout));
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mListener.onRefresh();
                }
            });
            mSwipeRefreshLayout.setColorSchemeResources(R.color.refreash_circle_1,
                    R.color.refreash_circle_2, R.color.refreash_circle_3);
            if (BaseUtils.isTablet(root.getContext())) {
                mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
            }
        }
        return this;
    }

    /**
     * A pull starts a refresh only while the view with this id is scrolled to its top.
     */
    public RefreshProxy setMultiChildrenId(final int id) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                    View target = mRoot.findViewById(id);
                    return target != null && target.canScrollVertically(-1);
                }
            });
        }
        return this;
    }

    /**
     * Starts a refresh; the spinner shows only when asked for.
     */
    public void setRefresh(boolean showSpinner) {
        if (showSpinner && mSwipeRefreshLayout != null) {
            // Posted so the spinner also appears before layout; setRefreshing(false) withdraws it.
            mSwipeRefreshLayout.post(mShowSpinner);
        }
        mListener.onRefresh();
    }

    public void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.removeCallbacks(mShowSpinner);
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onRefreshing() {
        setRefresh(true);
    }

    @Override
    public void onRefreshCompleted() {
        setRefreshing(false);
    }
}
