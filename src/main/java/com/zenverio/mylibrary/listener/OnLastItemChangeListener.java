/*
 * On each scroll, records whether the list's last item is on screen; whenever scrolling comes to
 * rest, passes that flag, true or false, to the abstract onLastItemVisible.
 */
package com.zenverio.mylibrary.listener;

import android.widget.AbsListView;

public abstract class OnLastItemChangeListener implements AbsListView.OnScrollListener {
	
	private boolean mLastItemVisible = false;

	public OnLastItemChangeListener() {
		super();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			onLastItemVisible(mLastItemVisible);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0) {
			// With first 15, visible 5 and total 20, 15 + 5 >= 20 gives true.
			mLastItemVisible = (firstVisibleItem + visibleItemCount >= totalItemCount);
		} else {
			mLastItemVisible = false;
		}
	}

	public abstract void onLastItemVisible(boolean isLastItemVisible);

}
