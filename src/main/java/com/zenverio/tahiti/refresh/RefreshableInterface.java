package com.zenverio.tahiti.refresh;

/**
 * Interface for refresh
 */
interface RefreshableInterface {

    /**
     * Shows the spinner and starts the refresh.
     */
    void setRefreshing();

    /**
     * Only hides the spinner. Work already started is not stopped.
     */
    void cancelRefreshing();

}
