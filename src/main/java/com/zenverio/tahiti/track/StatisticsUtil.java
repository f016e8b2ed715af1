/*
 * Wraps the MobclickAgent analytics calls in static methods and adds a second tracking path that
 * reports an event to the app's own server on a background thread. init turns off debug mode and
 * automatic activity duration tracking, so pages are marked by calling onPageStart and onPageEnd
 * with the same name. The overloads that take no Context use App.context, so callers without a
 * Context can still log.
 */
package com.zenverio.tahiti.track;

import android.content.Context;
import android.util.Log;

import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.app.App;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public final class StatisticsUtil {

    public static final void init(Context context) {
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static final void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static final void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static final void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static final void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static final void onEvent(Context context, String key) {
        MobclickAgent.onEvent(context, key);
    }

    public static final void onEvent(String key) {
        MobclickAgent.onEvent(App.context, key);
    }

    /**
     * The map overloads send their attributes through onEventValue with a fixed value of 0.
     */
    public static final void onEvent(Context context, String key, Map<String, String> map) {
        MobclickAgent.onEventValue(context, key, map, 0);
    }

    public static final void onEvent(String key, Map<String, String> map) {
        MobclickAgent.onEventValue(App.context, key, map, 0);
    }

    /**
     * Runs the server call on a new thread so the caller never waits on the network. Any exception
     * is printed and logged, and the event is dropped without a retry.
     */
    public static final void onEvent1(final String uri, final EventType eventType) {
        new Thread() {
            @Override
            public void run() {
                try {
                    RestClient.getClient().getUtilsService().track(Api.androidId, DeviceUtils.serialNumber, uri, eventType.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(StatisticsUtil.class.getSimpleName(), "network not available");
                }
            }
        }.start();
    }

    /**
     * Reports the event type alone, with a null uri.
     */
    public static final void onEvent(EventType eventType) {
        onEvent1(null, eventType);
    }

}
