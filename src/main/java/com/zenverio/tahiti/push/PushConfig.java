/*
 * Holds the key names of push payload fields and a process-wide flag that PushReceiver sets while
 * dispatching a push and clears for unknown or test page codes.
 */
package com.zenverio.tahiti.push;

public class PushConfig {
    public static final String ID = "id";
    public static final String GoToPage = "goto";
    public static final String Time = "time";
    public static final String content = "alert";
    private static boolean sIsInPushMode = false;

    public static void enterPushMode() {
        sIsInPushMode = true;
    }

    public static boolean isInPushMode() {
        return sIsInPushMode;
    }

    public static void exitPushMode() {
        sIsInPushMode = false;
    }
}
