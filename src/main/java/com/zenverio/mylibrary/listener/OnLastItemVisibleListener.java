/*
 * Tracks on each scroll whether the list's last item is on screen, and calls the abstract
 * onLastItemVisible only when scrolling stops with that item shown.
 */
package com.zenverio.mylibrary.listener;

import android.widget.AbsListView;

public abstract class OnLastItemVisibleListener implements AbsListView.OnScrollListener {
	
	private boolean mLastItemVisible = false;

	public OnLastItemVisibleListener() {
		super();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if(mLastItemVisible) {
				onLastItemVisible();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// An empty adapter counts as not being at the end, so no callback fires.
		if (totalItemCount > 0) 
			mLastItemVisible = (firstVisibleItem + visibleItemCount >= totalItemCount);
		else 
			mLastItemVisible = false;
		
	}

	public abstract void onLastItemVisible();

}
