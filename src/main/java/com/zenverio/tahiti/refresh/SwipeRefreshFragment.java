/*
 * Fragment base that, once its view exists, hooks the child with id refresh_layout to a
 * RefreshProxy, with itself as listener so subclasses supply onRefresh. RefreshCallback hides the
 * spinner when a REST request succeeds or fails, and subclasses overriding onViewCreated must call
 * this version.
 */
package com.zenverio.tahiti.refresh;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.fragment.CommonBaseFragment;

/**
 * Adapter for SwipeRefreshLayout
 */
public abstract class SwipeRefreshFragment extends CommonBaseFragment
        implements RefreshableInterface, SwipeRefreshLayout.OnRefreshListener {

    private RefreshProxy mRefreshProxy = new RefreshProxy();
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    @CallSuper
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        if (mSwipeRefreshLayout == null) {
            // Throws at view creation if the layout lacks refresh_layout.
            throw new NullPointerException("SwipeRefreshLayout null");
        }
        mRefreshProxy.wrapRefreshLayout(mSwipeRefreshLayout, this);
    }

    /**
     * Does nothing before onViewCreated has found the layout; false keeps the spinner from scaling
     * as it moves between the start and end offsets.
     */
    protected final void setProgressViewOffset(int start, int end) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setProgressViewOffset(false, start, end);
        }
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
     * Overrides must call super, otherwise the spinner is never cancelled.
     */
    public abstract class RefreshCallback<T> extends RestCallback<T> {
        protected RefreshCallback() {
        }

        @Override
        @CallSuper
        public void onSuccess(T t) {
            SwipeRefreshFragment.this.cancelRefreshing();
        }

        @Override
        @CallSuper
        public void onFailure(MetaCode code) {
            SwipeRefreshFragment.this.cancelRefreshing();
        }
    }
}
