/*
 * Declares two no-argument callbacks, onRefreshing and onRefreshCompleted, for implementers to
 * provide.
 */
package com.zenverio.mylibrary.refresh;

public interface RefreshableInterface {
	
	void onRefreshing ();
	void onRefreshCompleted();

}
