package com.zenverio.tahiti.util;

import android.app.Activity;

public class UpdateUtils {

    /**
     * Offers the download page when the server's latest version is newer than this one.
     */
    public static void init(Activity activity) {
        Utils.checkForUpdate(activity, false);
    }
}
