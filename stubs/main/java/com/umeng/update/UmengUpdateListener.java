// Stand-in for the Umeng update SDK's result listener (com.umeng.update.UmengUpdateListener).
package com.umeng.update;

public interface UmengUpdateListener {
    /** status: 0 update available, 1 none, 2 not on Wi-Fi, 3 timeout (no answer). */
    void onUpdateReturned(int status, UpdateResponse response);
}
