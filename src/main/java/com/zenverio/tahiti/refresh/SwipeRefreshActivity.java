/*
 * Activity base that hooks the view with id refresh_layout to a RefreshProxy, using itself as the
 * listener so subclasses supply onRefresh. RefreshCallback ends the spinner when a REST request
 * succeeds or fails.
 */
package com.zenverio.tahiti.refresh;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.CommonBaseFragmentActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;

/**
 * Adapter for SwipeRefreshLayout
 */
public abstract class SwipeRefreshActivity extends CommonBaseFragmentActivity
        implements RefreshableInterface, SwipeRefreshLayout.OnRefreshListener {

    private RefreshProxy mRefreshProxy = new RefreshProxy();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up in onPostCreate, which runs after onCreate, so the subclass's content view is
        // already set.
        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        if (mSwipeRefreshLayout == null) {
            // A layout without refresh_layout fails here rather than later.
            throw new NullPointerException("SwipeRefreshLayout null");
        }
        mRefreshProxy.wrapRefreshLayout(mSwipeRefreshLayout, this);
    }

    @Override
    public void setRefreshing() {
        mRefreshProxy.setRefreshing();
    }

    @Override
    public void cancelRefreshing() {
        mRefreshProxy.cancelRefreshing();
    }

    /**
     * Inner class, so it can reach the enclosing activity; overrides must call super or the
     * spinner stays on.
     */
    public abstract class RefreshCallback<T> extends RestCallback<T> {
        protected RefreshCallback() {
        }

        @Override
        @CallSuper
        public void onSuccess(T t) {
            SwipeRefreshActivity.this.cancelRefreshing();
        }

        @Override
        @CallSuper
        public void onFailure(MetaCode code) {
            SwipeRefreshActivity.this.cancelRefreshing();
        }
    }
}
