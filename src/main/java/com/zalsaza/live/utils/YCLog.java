package com.zalsaza.live.utils;

import android.util.Log;

/**
 * Logs under the caller's class name.
 */
public class YCLog {

    public static void info(Object caller, String msg) {
        Log.i(tag(caller), msg);
    }

    public static void error(Object caller, String msg) {
        Log.e(tag(caller), msg);
    }

    public static void error(Object caller, Exception e) {
        Log.e(tag(caller), e.getMessage(), e);
    }

    private static String tag(Object caller) {
        return caller.getClass().getSimpleName();
    }
}
