package com.zenverio.tahiti.pager;

import android.content.Context;
import android.view.View;

/**
 * A view-building page; initView runs in the constructor and assigns view.
 */
public abstract class BasePager {

    protected Context mContext;
    protected View view;

    public BasePager(Context context) {
        mContext = context;
        initView();
    }

    public abstract View initView();

    public View getRootView() {
        return view;
    }
}
