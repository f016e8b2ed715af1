/*
 * Chooses a sensor-driven orientation by device class, so every activity that calls it follows one
 * rule for landscape versus portrait.
 */
package com.zenverio.tahiti.activity.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.zenverio.tahiti.util.Utils;

public class OrientationHelper {

    public static void adjustScreenOrientation(Activity activity) {
        // Tablets may turn between both landscape sides, and other devices between both portrait
        // sides.
        if (Utils.isTablet(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

}
