/*
 * Gives the app one shared access point to greenrobot's default EventBus.
 */
package com.zenverio.tahiti.util;

import de.greenrobot.event.EventBus;

public class EventUtils {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

}
