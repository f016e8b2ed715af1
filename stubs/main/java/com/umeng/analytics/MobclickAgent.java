// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): no analytics service here, so the
// events and viewed pages are kept in memory (readable by tests) and logged in debug mode.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    public static final List<String> pages = Collections.synchronizedList(new ArrayList<String>());

    private static boolean debug;
    private static boolean activityDurationTrack = true;

    public static class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final int value;

        Event(String id, Map<String, String> attributes, int value) {
            this.id = id;
            this.attributes = attributes;
            this.value = value;
        }
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** When off, screens are counted only through onPageStart/onPageEnd. */
    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }

    /**
     * Umeng starts session timing here, but this stub records nothing on resume, so an activity is
     * counted only when onPause adds its class name.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            addPage(context.getClass().getName());
        }
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
        addPage(page);
    }

    public static void onEvent(Context context, String eventId) {
        addEvent(new Event(eventId, null, 0));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        addEvent(new Event(eventId, attributes, value));
    }

    private static void addPage(String page) {
        pages.add(page);
        if (debug) {
            Log.d("MobclickAgent", "page " + page);
        }
    }

    private static void addEvent(Event event) {
        events.add(event);
        if (debug) {
            Log.d("MobclickAgent", "event " + event.id + " " + event.attributes + " " + event.value);
        }
    }
}
