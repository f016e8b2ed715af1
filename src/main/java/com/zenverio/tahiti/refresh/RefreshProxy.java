package com.zenverio.tahiti.refresh;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A Proxy for SwipeRefreshLayout
 */
final class RefreshProxy implements RefreshableInterface {

    private com.zenverio.mylibrary.refresh.RefreshProxy mProxy;

    /**
     * Must run before setRefreshing or cancelRefreshing. Until then both calls do nothing.
     */
    public void wrapRefreshLayout(@NonNull SwipeRefreshLayout refreshLayout,
                                  @NonNull final SwipeRefreshLayout.OnRefreshListener listener) {
        mProxy = new com.zenverio.mylibrary.refresh.RefreshProxy().bindingRefresh(refreshLayout,
                new com.zenverio.mylibrary.refresh.RefreshProxy.IRefreshProxyListener() {
                    @Override
                    public void onRefresh() {
                        listener.onRefresh();
                    }
                });
    }

    @Override
    public void setRefreshing() {
        if (mProxy != null) {
            mProxy.setRefresh(true);
        }
    }

    @Override
    public void cancelRefreshing() {
        if (mProxy != null) {
            mProxy.setRefreshing(false);
        }
    }
}
