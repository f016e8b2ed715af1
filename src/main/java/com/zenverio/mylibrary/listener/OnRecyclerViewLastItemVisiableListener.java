package com.zenverio.mylibrary.listener;

import android.support.v7.widget.RecyclerView;

public abstract class OnRecyclerViewLastItemVisiableListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        actionScrollStateChanged();
        // Fires when scrolling stops with the last row (the footer) on screen.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && findLastVisiableItemPosttion() >= getItemCount() - 1) {
            onLastItemVisiable();
        }
    }

    public void actionScrollStateChanged() {
    }

    public abstract int getItemCount();

    public abstract int findLastVisiableItemPosttion();

    public abstract void onLastItemVisiable();
}
