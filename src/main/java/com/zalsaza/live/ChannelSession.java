package com.zalsaza.live;

import android.os.SystemClock;

public class ChannelSession {

    /**
     * Monotonic milliseconds since boot, the time base of encoded frames.
     */
    public static long getTickCountLong() {
        return SystemClock.elapsedRealtime();
    }
}
