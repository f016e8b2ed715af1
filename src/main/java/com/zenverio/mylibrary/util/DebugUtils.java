/*
 * Declares a callback that yields debug text as a CharSequence, and a static hook taking an
 * activity plus such a callback.
 */
package com.zenverio.mylibrary.util;

import android.app.Activity;

public final class DebugUtils {

    public interface DebugScheduleInterface {
        public CharSequence scheduleUpdateDebugInformation();
    }

    public static void installDebugView(Activity activity, DebugScheduleInterface debugInterface) {
    }
}
